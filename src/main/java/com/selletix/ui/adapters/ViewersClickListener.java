/*
 * Opens the viewers list for an album that has a server id. The id is read from the local album
 * data source. An empty id shows a not-synced toast; otherwise the viewers activity starts with
 * the id under "serverAlbumID". Unlike sharing, no network check happens before the launch.
 */
package com.selletix.ui.adapters;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.selletix.db.AlbumDataSource;
import com.selletix.hindsites.R;
import com.selletix.ui.activity.ShowViewersActivity;
import com.selletix.utils.StringUtils;

import java.sql.SQLException;

class ViewersClickListener implements View.OnClickListener {
    final AlbumListAdapter adapter;
    final long albumId;

    ViewersClickListener(AlbumListAdapter adapter, long albumId) {
        this.adapter = adapter;
        this.albumId = albumId;
    }

    @Override
    public void onClick(View v) {
        AlbumDataSource dataSource = AlbumDataSource.getInstance(adapter.context);
        try {
            // The shared data source instance is opened before the album lookup.
            dataSource.open();
            String id = dataSource.getAlbum(this.albumId).getServerAlbumId();
            // An album without a server id has not been synced yet
            if (StringUtils.isNullOrEmpty(id)) {
                Toast.makeText(adapter.context, R.string.toast_album_not_synced, Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent(adapter.context, ShowViewersActivity.class);
                Bundle extras = new Bundle();
                extras.putString("serverAlbumID", id);
                intent.putExtras(extras);
                // NEW_TASK is required because the launch goes through a Context rather than an
                // Activity, and no result is expected.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                adapter.context.startActivity(intent);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
