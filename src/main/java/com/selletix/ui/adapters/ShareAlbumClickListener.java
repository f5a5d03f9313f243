/*
 * Opens the share screen for an album that already exists on the server. It reads the album's
 * server id from the local album data source. An empty id shows a not-synced toast and no network
 * shows a no-internet toast. Otherwise the share activity starts for a result, with the id passed
 * under "serverAlbumID".
 */
package com.selletix.ui.adapters;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.selletix.db.AlbumDataSource;
import com.selletix.hindsites.R;
import com.selletix.ui.activity.ShareServerAlbumActivity;
import com.selletix.utils.NetworkUtils;
import com.selletix.utils.StringUtils;

import java.sql.SQLException;

class ShareAlbumClickListener implements View.OnClickListener {
    final AlbumListAdapter adapter;
    final long albumId;

    ShareAlbumClickListener(AlbumListAdapter adapter, long albumId) {
        this.adapter = adapter;
        this.albumId = albumId;
    }

    @Override
    public void onClick(View v) {
        AlbumDataSource dataSource = AlbumDataSource.getInstance(adapter.context);
        try {
            // The shared data source is opened on each click before the album lookup.
            dataSource.open();
            String id = dataSource.getAlbum(this.albumId).getServerAlbumId();
            // A null or empty server id means there is no server copy to share, so nothing is
            // launched.
            if (StringUtils.isNullOrEmpty(id)) {
                Toast.makeText(adapter.context, R.string.toast_album_not_synced, Toast.LENGTH_SHORT).show();
            } else {
                if (NetworkUtils.isNetworkAvailable(adapter.context)) {
                    Intent intent = new Intent(adapter.context, ShareServerAlbumActivity.class);
                    Bundle extras = new Bundle();
                    extras.putString("serverAlbumID", id);
                    intent.putExtras(extras);
                    int requestCode = 3;
                    // Started from the adapter's activity rather than its context, so the result
                    // returns to that activity with request code 3.
                    adapter.activity.startActivityForResult(intent, requestCode);
                } else {
                    Toast.makeText(adapter.context, R.string.toast_no_internet, Toast.LENGTH_SHORT).show();
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
