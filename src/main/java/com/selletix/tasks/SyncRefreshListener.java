/*
 * Handles pull-to-refresh on the album screen. When online, and no sync is running for the account
 * and authority, it asks the sync adapter for a manual, expedited sync of this album; offline it
 * shows a toast. The refresh spinner is stopped on every path, right after the request rather than
 * when the sync completes.
 */
package com.selletix.tasks;

import android.accounts.Account;
import android.content.ContentResolver;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.Toast;

import com.selletix.hindsites.R;
import com.selletix.utils.NetworkUtils;

class SyncRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final AlbumPhotosTask owner;

    SyncRefreshListener(final AlbumPhotosTask owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh() {

        if (NetworkUtils.isNetworkAvailable(this.owner.fragment.getActivity().getApplicationContext())) {
            String AUTHORITY = this.owner.fragment.
                    getActivity().
                    getApplicationContext().
                    getResources().
                    getString(R.string.content_authority);
            // Account used by the sync adapter
            Account mAccount = NetworkUtils.getSyncAccount(this.owner.fragment.
                    getActivity()
                    .getApplicationContext());
            this.owner.logger.debug("Authority :" + AUTHORITY);
            // While a sync for this account and authority is active, no new request is made and
            // only a debug line is logged.
            if (!ContentResolver.isSyncActive(mAccount, AUTHORITY)) {

                Bundle arguments = new Bundle();
                int syncType = 1;
                // ex_user stops the spinner and returns without syncing; onPostExecute also
                // disables the refresh layout for that role. A role outside the three cases still
                // syncs with syncType 1 but without localAlbumID.
                switch (this.owner.userRole) {
                    case "user":
                    case "admin":
                        syncType = 1;
                        arguments.putLong("localAlbumID", this.owner.albumId);
                        break;
                    case "ex_user":
                        this.owner.refreshLayout.setRefreshing(false);
                        return;
                }
                //Sync with the server
                arguments.putInt("syncType", syncType);
                // The manual and expedited flags mark this as a user-requested sync to run ahead
                // of queued ones.
                arguments.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
                arguments.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
                ContentResolver.requestSync(mAccount, AUTHORITY, arguments);
                this.owner.logger.info("Called sync adapter");
            } else {
                this.owner.logger.debug("Sync is already running");
            }
        } else {
            Toast.makeText(this.owner.fragment.getActivity().getApplicationContext(), R.string.toast_no_internet, Toast.LENGTH_LONG).show();
        }
        this.owner.refreshLayout.setRefreshing(false);
    }
}
