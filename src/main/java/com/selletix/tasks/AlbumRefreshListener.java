/*
 * Handles a pull-to-refresh on the album screen by asking the sync framework for a manual,
 * expedited sync of that album. No sync is requested when there is no network, when a sync is
 * already active, or when the user is an ex_user. The role, album ID, fragment and refresh layout
 * are all read from the load task.
 */
package com.selletix.tasks;

import android.accounts.Account;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.Toast;

import com.selletix.hindsites.R;
import com.selletix.utils.NetworkUtils;

class AlbumRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final AlbumLoadTask albumTask;

    AlbumRefreshListener(AlbumLoadTask albumLoadTask) {
        albumTask = albumLoadTask;
    }

    @Override
    public void onRefresh() {
        // With no network, only a toast is shown and no sync is requested.
        if (NetworkUtils.isNetworkAvailable(albumTask.fragment.getActivity().getApplicationContext())) {
            // Kick off a content sync
            Context context = albumTask.fragment.getActivity().getApplicationContext();
            String authority = context.getResources()
                    .getString(R.string.content_authority);
            Account account = NetworkUtils.getSyncAccount(albumTask.fragment.getActivity().getApplicationContext());

            // If there isn't already a sync running, start up a new sync
            if (!ContentResolver.isSyncActive(
                    account, authority)) {
                Integer syncType = 1;
                Bundle settingsBundle = new Bundle();
                // Check permissions first to avoid a sync on someone else's albums
                switch (albumTask.userRole) {
                    case "admin":
                        // Fall through
                    case "user":
                        syncType = 1;
                        settingsBundle.putLong("localAlbumID", albumTask.albumID);
                        break;
                    case "ex_user":
                        // Never sync someone else's albums!
                        albumTask.refreshLayout.setRefreshing(false);
                        return;
                    // An unrecognised role still requests a sync with syncType 1, but without
                    // localAlbumID.
                    default:
                        break;
                }

                settingsBundle.putInt("syncType", syncType);
                // The manual and expedited extras ask the framework to run the sync now rather
                // than on its own schedule.
                settingsBundle.putBoolean(
                        ContentResolver.SYNC_EXTRAS_MANUAL, true);
                settingsBundle.putBoolean(
                        ContentResolver.SYNC_EXTRAS_EXPEDITED, true);

                ContentResolver.requestSync(account, authority, settingsBundle);
                albumTask.logger.debug("Called sync adapter");
            } else {
                albumTask.logger.warn("Sync is already running");
            }
        } else {
            Toast.makeText(albumTask.fragment.getActivity().getApplicationContext()
                    , R.string.toast_no_internet
                    , Toast.LENGTH_LONG).show();
        }

        // Stop the refresh animation
        albumTask.refreshLayout.setRefreshing(false);
    }
}
