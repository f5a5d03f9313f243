/*
 * Opens ShowViewersActivity for the album when the show viewers row is tapped, but only when
 * online and when the album has a server id; otherwise it shows a not-synced or no-internet toast.
 */
package com.selletix.ui.adapters;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.selletix.db.AlbumDataSource;
import com.selletix.hindsites.R;
import com.selletix.ui.activity.ShowViewersActivity;
import com.selletix.utils.NetworkUtils;
import com.selletix.utils.StringUtils;

import java.sql.SQLException;

class ShowViewersClickListener implements View.OnClickListener {
    final ContactsAdapter adapter;

    ShowViewersClickListener(ContactsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        AlbumDataSource dataSource = AlbumDataSource.getInstance(adapter.context);
        try {
            dataSource.open();
            // The check and the launch happen while the data source is open, and the finally block
            // closes it on every path.
            String serverAlbumId = dataSource.getServerAlbumId(adapter.albumId);
            if (NetworkUtils.isNetworkAvailable(adapter.context) && !StringUtils.isNullOrEmpty(serverAlbumId)) {
                // The screen is started with startActivity, not for a result, so nothing comes
                // back to adapter.activity.
                Intent shareIntent = new Intent(adapter.context, ShowViewersActivity.class);
                Bundle bundle = new Bundle();
                // The value from getServerAlbumId is what gets passed under "serverAlbumID".
                bundle.putString("serverAlbumID", serverAlbumId);
                shareIntent.putExtras(bundle);
                adapter.activity.startActivity(shareIntent);
            } else if (NetworkUtils.isNetworkAvailable(adapter.context)) {
                Toast.makeText(adapter.context, R.string.toast_album_not_synced, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(adapter.context, R.string.toast_no_internet, Toast.LENGTH_SHORT).show();
            }
        } catch (SQLException e) {
            // If the query fails, no toast or screen appears; only the stack trace is printed.
            e.printStackTrace();
        } finally {
            dataSource.close();
        }
    }
}
