/*
 * Scroll listener for the feed list that requests the next, older page once the user nears the
 * end, using counters kept on FeedFragment.
 */
package com.selletix.ui.album;

import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.OnScrollListener;

import com.selletix.tasks.FeedPageLoadTask;
import com.selletix.ui.adapters.FeedAdapter2;

class InfiniteScrollListener extends RecyclerView.OnScrollListener {
    final FeedFragment feedFragment;

    InfiniteScrollListener(FeedFragment feedFragment) {
        this.feedFragment = feedFragment;
    }
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        feedFragment.visibleItemCount = recyclerView.getChildCount();
        feedFragment.totalItemCount = feedFragment.layoutManager.getItemCount();
        feedFragment.firstVisibleItem = feedFragment.layoutManager.findFirstVisibleItemPosition();

        // A pending load counts as finished once the list holds more items than the last baseline;
        // the new total then becomes the baseline.
        if (feedFragment.loading) {
            if (feedFragment.totalItemCount > feedFragment.previousTotalItemCount) {
                feedFragment.loading = false;
                feedFragment.previousTotalItemCount = feedFragment.totalItemCount;
            }
        }
        // Example: with 20 items, 5 of them on screen and a threshold of 0, the request fires when
        // the first visible position reaches 15, that is, when the last item is visible.
        if (!feedFragment.loading && (feedFragment.totalItemCount - feedFragment.visibleItemCount)<= (feedFragment.firstVisibleItem + feedFragment.visibleThreshold)) {
            feedFragment.logger.log("End call");
            // End has been reached
            FeedAdapter2 adapter = (FeedAdapter2) recyclerView.getAdapter();
            // Pages backwards from the adapter's oldest timestamp; the adapter must be a
            // FeedAdapter2 or this cast fails.
            FeedPageLoadTask task = new FeedPageLoadTask(feedFragment.host, recyclerView, adapter.oldestTimestamp(), feedFragment.refreshLayout);
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            // Set at once so that further scroll events cannot start duplicate requests before the
            // page arrives.
            feedFragment.loading = true;
        }
    }
}
