/*
 * Rebuilds the My Albums list whenever the observed album content changes. On each onChange it
 * opens the album data source and reads the albums from getAlbumsForSync. It pairs each album with
 * its posted photo count to make an AlbumItem row, and hands the rows to the fragment's existing
 * adapter. It reads and writes the fragment's views, adapter and context directly, so
 * MyAlbumsFragment must have created them before this observer is registered.
 */
package com.selletix.ui.album;

import android.database.ContentObserver;
import android.os.Handler;
import android.view.View;

import com.selletix.db.Album;
import com.selletix.db.AlbumDataSource;
import com.selletix.ui.custom_components.AlbumItem;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Listens to album content changes and updates UI with
 * new data
 */
class AlbumsObserver extends ContentObserver {

    final MyAlbumsFragment fragment;

    AlbumsObserver(MyAlbumsFragment fragment, Handler handler) {
        super(handler);
        this.fragment = fragment;
    }

    @Override
    public void onChange(boolean selfChange) {
        // Holds the fragment's shared lock for the whole rebuild, so overlapping change callbacks
        // rebuild the list one at a time.
        synchronized (fragment.lock) {
            // Always reveals the list and hides the empty view, even when the query returns no
            // albums.
            fragment.emptyView.setVisibility(View.GONE);
            fragment.albumList.setVisibility(View.VISIBLE);
            AlbumDataSource source = AlbumDataSource.getInstance(fragment.context);
            try {
                source.open();
                List<Album> dbAlbums = source.getAlbumsForSync();
                List<AlbumItem> albums = new ArrayList<>();
                long numberOfPhotos;
                for (Album a : dbAlbums) {
                    numberOfPhotos = source.getPostedPhotoCount(a.getAlbumId());
                    AlbumItem item = new AlbumItem(a.getAlbumId(), a
                            .getAlbumName(),
                            a.getCover(), numberOfPhotos, a.getIsPublic());
                    albums.add(item);
                }
                fragment.adapter.setAlbums(albums);
                // Swapping in the same adapter with false keeps the existing item views instead of
                // removing and recycling them.
                fragment.albumList.swapAdapter(fragment.adapter, false);
            } catch (SQLException e) {
                e.printStackTrace();
            } finally {
                // Closes the source on both the success path and the SQLException path.
                source.close();
            }
        }
    }
}
