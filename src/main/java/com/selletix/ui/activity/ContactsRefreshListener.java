/*
 * Swipe-to-refresh handler for the contacts screen: it runs the activity's sync, then hides the
 * spinner as soon as that call returns.
 */
package com.selletix.ui.activity;

import android.support.v4.widget.SwipeRefreshLayout;

class ContactsRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final ContactsActivity activity;

    ContactsRefreshListener(final ContactsActivity activity_) {
        activity = activity_;
    }

    @Override
    public void onRefresh() {
        activity.runSync();
        activity.refreshLayout.setRefreshing(false); // Hide swipe to refresh icon
    }
}
