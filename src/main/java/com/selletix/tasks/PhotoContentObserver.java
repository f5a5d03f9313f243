/*
 * Reloads the album's posted photos into the adapter when the observed photo URI changes. Updates
 * are delivered on the main thread through the handler given at construction.
 */
package com.selletix.tasks;

import android.database.ContentObserver;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.selletix.db.AlbumDataSource;

import java.sql.SQLException;

class PhotoContentObserver extends ContentObserver {
    final AlbumLoadTask albumTask;

    PhotoContentObserver(AlbumLoadTask albumLoadTask, Handler mainHandler) {
        super(mainHandler);
        albumTask = albumLoadTask;
    }

    @Override
    public synchronized void onChange(boolean selfChange) {
        // Skips the reload if the fragment is detached or the list is scrolling; that change is
        // not applied until the next notification.
        if (albumTask.fragment.getActivity() != null && albumTask.photoList.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
            AlbumDataSource datasource = AlbumDataSource.getInstance(albumTask.fragment.getActivity().getApplicationContext());
            try {
                datasource.open();
                // Update photos with new photo list
                albumTask.photos = datasource.getPostedPhotos(albumTask.albumID);
                albumTask.adapter.setItems(albumTask.photos);
                // Only emptyImage is toggled here; emptyView keeps whatever showAlbum set.
                if (albumTask.photos.isEmpty()) {
                    // Show empty view
                    albumTask.emptyImage.setVisibility(View.VISIBLE);
                } else {
                    // Don't show empty view
                    albumTask.emptyImage.setVisibility(View.GONE);
                }
                // Passing false keeps the existing item views instead of removing and recycling
                // them.
                albumTask.photoList.swapAdapter(albumTask.adapter, false);
            } catch (SQLException e) {
                e.printStackTrace();
            } finally {
                datasource.close();
            }
        }
    }
}
