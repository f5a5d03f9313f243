/*
 * Swipe-to-refresh handler that runs the activity's sync and then hides the refresh spinner.
 */
package com.selletix.ui.activity;

import android.support.v4.widget.SwipeRefreshLayout;

class AddMoreContributorsRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final AddMoreContributorsActivity activity;

    AddMoreContributorsRefreshListener(final AddMoreContributorsActivity activity_) {
        activity = activity_;
    }

    @Override
    public void onRefresh() {
        activity.runSync();
        // The spinner is hidden as soon as runSync returns, not when any sync work finishes.
        activity.refreshLayout.setRefreshing(false);
    }
}
