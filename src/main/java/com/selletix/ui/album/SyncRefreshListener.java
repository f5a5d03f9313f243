/*
 * Turns a pull-down on the My Albums list into an immediate sync request for the app's sync
 * account and content authority. The request is skipped when no network is available or when a
 * sync is already running for that account and authority.
 */
package com.selletix.ui.album;

import android.accounts.Account;
import android.content.ContentResolver;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;

import com.selletix.hindsites.R;
import com.selletix.utils.NetworkUtils;

/**
 * Listens to pull down events
 */
class SyncRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final MyAlbumsFragment fragment;

    SyncRefreshListener(MyAlbumsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        String authority = fragment.getResources().getString(R.string.content_authority);
        Account account = NetworkUtils.getSyncAccount(fragment.getActivity()
                .getApplicationContext());
        if (NetworkUtils.isNetworkAvailable(fragment.getActivity().getApplicationContext())) {
            if (!ContentResolver.isSyncActive(account, authority)) {
                Bundle bundle = new Bundle();
                bundle.putInt("syncType", 2);
                // The manual and expedited extras ask the sync framework to run this request right
                // away instead of on its normal schedule.
                bundle.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
                bundle.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
                ContentResolver.requestSync(account, authority, bundle);
            } else {
                fragment.logger.debug("Sync is already running");
            }
        }
        // Runs on every path, so the spinner stops at once instead of waiting for any sync to
        // finish.
        fragment.refreshLayout.setRefreshing(false);
    }
}
