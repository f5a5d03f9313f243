/*
 * Scroll handler that loads more cards into the discover feed. Each scroll writes view and item
 * counts to the activity. hasMore acts as an in-flight flag: it is set when a load starts and
 * cleared once the item count grows past the last recorded page size.
 */
package com.selletix.ui.activity;

import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;

import com.selletix.tasks.DiscoverRefreshTask;
import com.selletix.ui.adapters.FeedAdapter;

class DiscoverScrollListener extends RecyclerView.OnScrollListener {
    final DiscoverActivity activity;

    DiscoverScrollListener(final DiscoverActivity activity_) {
       super();
        activity = activity_;
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        super.onScrolled(view, dx, dy);
        activity.lastVisibleItem = view.getChildCount();
        activity.totalItemCount = activity.layoutManager.getItemCount();
        activity.cardCount = activity.layoutManager.findFirstVisibleItemPosition();
        // The item count grew beyond page, so the earlier load has delivered; store the new size
        // and allow another load.
        if (activity.hasMore && activity.totalItemCount > activity.page) {
            activity.hasMore = false;
            activity.page = activity.totalItemCount;
        }

        // Near the end of the list: load more cards
        if (!activity.hasMore && activity.totalItemCount - activity.lastVisibleItem <=
                (activity.cardCount + activity.itemOffset)) {
            activity.logger.log("End call");
            FeedAdapter adapter = (FeedAdapter) view.getAdapter();
            DiscoverRefreshTask myTask = new DiscoverRefreshTask(activity.self, view,
                    adapter.getOldestTimestamp(), activity.swipeContainer, true);
            myTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            // Set at once so that later scroll events do not start duplicate loads before the item
            // count grows.
            activity.hasMore = true;
        }
    }
}
