/*
 * Opens the share dialog for an album when tapped, but only while the device is online. For a
 * local album (albumId other than -1), it reads the Album row and turns its cover, which is used
 * as a server photo id, into a local file path before calling adapter.showShareDialog. Otherwise
 * it uses adapter.album directly. Offline, only a no-internet toast appears.
 */
package com.selletix.ui.adapters;

import android.view.View;
import android.widget.Toast;

import com.selletix.db.Album;
import com.selletix.db.AlbumDataSource;
import com.selletix.hindsites.R;
import com.selletix.utils.NetworkUtils;
import com.selletix.utils.PhotoLoader;
import com.selletix.utils.StringUtils;

import java.sql.SQLException;

class AlbumOpenClickListener implements View.OnClickListener {
    final ContactAdapter adapter;

    AlbumOpenClickListener(ContactAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (NetworkUtils.isNetworkAvailable(adapter.context)) {
            // An albumId of -1 means there is no local album row. The share data then comes from
            // adapter.album, and a photo URL built from its admin id stands in as the cover.
            if (adapter.albumId != -1L) {
                AlbumDataSource dataSource = AlbumDataSource.getInstance(adapter.context);
                try {
                    dataSource.open();
                    String coverLocalPath = null;
                    Album album = dataSource.getAlbum(adapter.albumId);
                    // A missing row or a SQLException shows no dialog; the only trace of a
                    // SQLException is the printed stack trace.
                    if (album != null) {
                        coverLocalPath = album.getCover();
                        String serverAlbumId = album.getServerAlbumId();
                        if (!StringUtils.isNullOrEmpty(coverLocalPath)) {
                            // Two lookups map the server photo id to a local photo id and then to
                            // its file path; a null or empty cover reaches showShareDialog
                            // unchanged.
                            long photoId = dataSource.getPhotoIdByServerId(coverLocalPath);
                            coverLocalPath = dataSource.getPhotoLocalPath(photoId);
                        }
                        adapter.showShareDialog(serverAlbumId, album.getAlbumName(), coverLocalPath);
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            } else {
                adapter.showShareDialog(adapter.album.getKey(), adapter.album.getName(),
                        PhotoLoader.getPhotoUrl(adapter.album.getCoverPhoto()));
            }
        } else {
            Toast.makeText(adapter.context, R.string.toast_no_internet, Toast.LENGTH_SHORT).show();
        }
    }
}
