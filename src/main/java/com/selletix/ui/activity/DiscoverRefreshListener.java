/*
 * Swipe-to-refresh handler for the discover feed. When a network is available, it starts a
 * DiscoverRefreshTask on the thread pool and leaves the spinner to the task. When offline, it
 * shows a toast and resets the spinner itself.
 */
package com.selletix.ui.activity;

import android.os.AsyncTask;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.Toast;

import com.selletix.hindsites.R;
import com.selletix.tasks.DiscoverRefreshTask;
import com.selletix.utils.NetworkUtils;

class DiscoverRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final DiscoverActivity activity;

    DiscoverRefreshListener(DiscoverActivity activity_) {
        activity = activity_;
    }

    @Override
    public void onRefresh() {
        // Check if there is an internet connection
        boolean isOnline = NetworkUtils.isNetworkAvailable(activity.self.getApplicationContext());
        if (isOnline) {
            // DiscoverScrollListener pages from the adapter's oldest timestamp with true; this
            // call passes an empty string and false instead.
            DiscoverRefreshTask myTask = new DiscoverRefreshTask(activity.self, activity.discoverCardList,
                    "", activity.swipeContainer, false);
            myTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            activity.logger.log("Refreshing called");
        } else {
            Toast.makeText(activity.self.getApplicationContext(), R.string.toast_no_internet,
                    Toast.LENGTH_SHORT).show();
            // Stopping the spinner and enabling it again lets the user pull to refresh again once
            // a connection is back.
            activity.swipeContainer.setRefreshing(false);
            activity.swipeContainer.setEnabled(true);
        }
    }
}
