package com.selletix.ui.album;

import android.os.AsyncTask;
import android.widget.Toast;

import com.selletix.hindsites.R;
import com.selletix.tasks.FeedLoadTask;
import com.selletix.utils.NetworkUtils;

/**
 * Listens for the user to pull down on the refresh layout and updates our list from the server
 */
class FeedRefreshListener implements android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener {
    /**
     * Our FeedFragment that implements this
     */
    final FeedFragment fragment;

    /**
     * Initialize the FeedFragment that implements this
     *
     * @param fragment the FeedFragment that this implements
     */
    FeedRefreshListener(FeedFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Updates the feed by checking with the server
     */
    @Override
    public void onRefresh() {
        // Connectivity is checked first, so a pull made while offline starts no task.
        boolean connection = NetworkUtils.isNetworkAvailable(fragment.host.getContext());
        if (connection) {
            // Uses the thread pool rather than the default serial executor, so the load does not
            // wait behind other AsyncTasks.
            new FeedLoadTask(fragment.host, fragment.feedList, fragment.refreshLayout, fragment.pullToRefreshText, fragment.messageLayout, false, fragment.loadingPanel)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            fragment.logger.log("Refreshing called");
        } else {
            Toast.makeText(fragment.host.getContext(), R.string.toast_no_internet, Toast.LENGTH_SHORT).show();
            // No load will end this refresh, so the indicator is stopped here and pulling is
            // allowed again.
            fragment.refreshLayout.setRefreshing(false);
            fragment.refreshLayout.setEnabled(true);
        }
    }
}
