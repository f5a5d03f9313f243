/*
 * Turns a tap on an album's name into the next screen for that album, picking the screen from the
 * owning AlbumGridAdapter's mode. AlbumGridAdapter creates one listener per bound row and hands it
 * the local album id and the server album id it looked up while binding. Most modes only build a
 * Bundle and start an activity. Mode 2 opens the album database first, collects the emails of the
 * album's active users, and only goes on when the network is up and the album has a server id. The
 * adapter's context and mode are read at click time, not copied.
 */
package com.selletix.ui.adapters;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.selletix.db.AlbumDataSource;
import com.selletix.db.SyncCounters;
import com.selletix.ui.activity.AddMoreContributorsActivity;
import com.selletix.ui.activity.MyAlbumsActivity;
import com.selletix.ui.activity.MyAlbumsInfoActivity;
import com.selletix.ui.activity.ShareServerAlbumActivity;
import com.selletix.utils.NetworkUtils;
import com.selletix.utils.StringUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Created by AlbumGridAdapter.bindAlbum for each row, so albumId and serverAlbumId belong to the
 * row that was bound last into this view.
 */
class AlbumActionClickListener implements View.OnClickListener {

    final AlbumGridAdapter adapter;
    final Long albumId;
    /**
     * May be null when the lookup in bindAlbum failed or found nothing; only mode 8 passes it on.
     */
    final String serverAlbumId;
    AlbumActionClickListener(AlbumGridAdapter adapter, Long albumId, String serverAlbumId) {
        this.adapter = adapter;
        this.albumId = albumId;
        this.serverAlbumId=  serverAlbumId;

    }
    @Override
    public void onClick(View v) {
        Intent i;
        Bundle b;
        // Modes not listed below fall to the empty default, so a tap does nothing.
        switch (adapter.mode) {
            // Every contributor screen is skipped without notice when offline or when the album
            // has no server id yet.
            case 2:
                ArrayList<String> emailAddresses = new ArrayList<>();
                AlbumDataSource dataSource = AlbumDataSource.getInstance(adapter.context);
                try {
                    dataSource.open();
                    if (NetworkUtils.isNetworkAvailable(adapter.context)) {
                        // An album without a server id has never been synced, so there are no
                        // remote contributors to add to.
                        if(!StringUtils.isNullOrEmpty(dataSource.getServerAlbumId(albumId))) {
                            List<SyncCounters> userList = dataSource.getActiveAlbumUsers(albumId);
                            for (SyncCounters syncCounter : userList) {
                                // The value from getLastSyncTime is used as the key for getUser,
                                // and that user's subtitle is taken as the email; blank emails are
                                // dropped, so the list can be shorter than userList.
                                String email = dataSource.getUser(syncCounter.getLastSyncTime()).getSubtitle();
                                if (!StringUtils.isNullOrEmpty(email)) {
                                    emailAddresses.add(email);
                                }
                            }
                            i = new Intent(adapter.context, AddMoreContributorsActivity.class);
                            b = new Bundle();
                            b.putStringArrayList("contributors", emailAddresses);
                            b.putLong("albumID", albumId);
                            i.putExtras(b);
                            // The context may not be an Activity, and starting an activity from a
                            // non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            adapter.context.startActivity(i);
                        }
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                } finally {
                    dataSource.close();
                }
                break;
            // Modes 3 and 7 send the same extras, which open MyAlbumsActivity on the add-photos
            // flow for this album.
            case 3:
                i = new Intent(adapter.context, MyAlbumsActivity.class);
                b = new Bundle();
                b.putInt("activityType", 1);
                b.putBoolean("addPhotos", true);
                b.putLong("albumID", albumId);
                i.putExtras(b);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                adapter.context.startActivity(i);
                break;
            case 4:
                i = new Intent(adapter.context, MyAlbumsInfoActivity.class);
                b = new Bundle();
                b.putLong("albumID", albumId);
                i.putExtras(b);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                adapter.context.startActivity(i);
                break;
            // Modes 5 and 6 send the same extras, which open MyAlbumsActivity with showStory set.
            case 5:
                i = new Intent(adapter.context, MyAlbumsActivity.class);
                b = new Bundle();
                b.putInt("activityType", 1);
                b.putBoolean("showStory", true);
                b.putLong("albumID", albumId);
                i.putExtras(b);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                adapter.context.startActivity(i);
                break;
            case 6:
                i = new Intent(adapter.context, MyAlbumsActivity.class);
                b = new Bundle();
                b.putInt("activityType", 1);
                b.putBoolean("showStory", true);
                b.putLong("albumID", albumId);
                i.putExtras(b);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                adapter.context.startActivity(i);
                break;
            case 7:
                i = new Intent(adapter.context, MyAlbumsActivity.class);
                b = new Bundle();
                b.putInt("activityType", 1);
                b.putBoolean("addPhotos", true);
                b.putLong("albumID", albumId);
                i.putExtras(b);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                adapter.context.startActivity(i);
                break;
            // The only case that sends the server id instead of the local albumID.
            case 8:
                i = new Intent(adapter.context, ShareServerAlbumActivity.class);
                b = new Bundle();
                b.putString("serverAlbumID", serverAlbumId);
                i.putExtras(b);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                adapter.context.startActivity(i);
                break;
            default:
        }
    }
}
