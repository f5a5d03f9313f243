/*
 * Reloads an album's photo grid when the content provider reports a change under the album's
 * photos URI. It reads and writes the owning AlbumPhotosTask's fields (photos, adapter, views,
 * recentFirst, hasPhotos) directly. AlbumPhotosTask.setupAdapter registers it with a main-looper
 * Handler, so onChange runs on the UI thread, where the view updates are allowed.
 */
package com.selletix.tasks;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.selletix.db.AlbumDataSource;
import com.selletix.utils.StringUtils;

import java.sql.SQLException;

class AlbumContentObserver extends ContentObserver {
    final AlbumPhotosTask owner;

    AlbumContentObserver(final AlbumPhotosTask owner, Handler handler) {
        super(handler);
        this.owner = owner;
    }

    @Override
    public void onChange(boolean selfChange) {
        boolean attached = this.owner.fragment.getActivity() != null;
        boolean idle = this.owner.recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE;
        // A change that arrives while the fragment is detached or the list is scrolling is
        // dropped, not queued. The grid catches up only on a later change or another reload.
        if (attached && idle) {
            Context context = this.owner.fragment.getActivity().getApplicationContext();
            AlbumDataSource albumDataSource = AlbumDataSource.getInstance(context);
            try {
                albumDataSource.open();
                // The order follows the same recentFirst choice as the first load, so the grid
                // keeps the order picked in the sort spinner.
                if (this.owner.recentFirst) {
                    this.owner.photos = albumDataSource.getPhotosByLastModified(this.owner.albumId);
                } else {
                    this.owner.photos = albumDataSource.getPostedPhotos(this.owner.albumId);
                }
                this.owner.adapter.setData(this.owner.photos, this.owner.recentFirst);
                this.owner.recyclerView.setVisibility(View.VISIBLE);
                if (this.owner.photos.isEmpty()) {
                    this.owner.dateView.setVisibility(View.GONE);
                    this.owner.emptyView.setVisibility(View.VISIBLE);
                } else {
                    this.owner.dateView.setVisibility(View.VISIBLE);
                    this.owner.emptyView.setVisibility(View.GONE);
                    //First time addition of the first image to the collection
                    if (!this.owner.hasPhotos) {
                        this.owner.setupSortSpinner(context);
                        long latestDate = this.owner.photos.get(0).getAlbumId();
                        String formattedDate = StringUtils.formatDate(latestDate, "dd MMM yyyy");
                        this.owner.dateView.setText(formattedDate);
                        this.owner.dateView.setVisibility(View.VISIBLE);
                    }
                }
                // Swaps in the same adapter with false, which keeps the existing item views
                // instead of recycling them all.
                this.owner.recyclerView.swapAdapter(this.owner.adapter, false);

            } catch (SQLException e) {
                e.printStackTrace();
            } finally {
                albumDataSource.close();
            }
        }
    }
}
