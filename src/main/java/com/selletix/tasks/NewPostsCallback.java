/*
 * Handles the response for the newest page of the discover feed that DiscoverRefreshTask requests.
 * An accepted response replaces the current adapter's contents, or installs a new FeedAdapter if
 * none exists yet, and resets paging to page 0. Nothing happens once the activity is finishing.
 * Otherwise both outcomes stop the spinner, restore its end offset and re-enable refresh.
 */
package com.selletix.tasks;

import android.widget.Toast;

import com.selletix.hindsites.R;
import com.selletix.restful.model.DiscoverFeedResponse;
import com.selletix.ui.adapters.FeedAdapter;
import com.selletix.utils.YearValidator;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class NewPostsCallback implements Callback {

    final DiscoverRefreshTask task;

    NewPostsCallback(final DiscoverRefreshTask task) {
        this.task = task;
    }

    @Override
    public void success(final Object o, final Response response) {
        handleSuccess((DiscoverFeedResponse) o, response);
    }

    public void handleSuccess(DiscoverFeedResponse discoverFeedResponse, final Response response) {

        if (!task.activity.isFinishing()) {
            if (YearValidator.isSuccess(String.valueOf(response.getStatus()))) {
                task.logger.info("size :" + discoverFeedResponse.getDiscoverFeed().size());

                final FeedAdapter adapter = (FeedAdapter) task.feed.getAdapter();

                // The existing adapter is reused; a new one is created only when the feed has none
                // yet.
                if (adapter != null) {
                    adapter.replaceFeed(discoverFeedResponse);
                } else {
                    task.feed.setAdapter(new FeedAdapter(task.context, discoverFeedResponse, task.activity));
                }

                // An empty response still goes to the adapter first; the toast only reports that
                // nothing new arrived.
                if (discoverFeedResponse.getDiscoverFeed().size() == 0) {

                    Toast.makeText(task.context, R.string.toast_no_updates, Toast.LENGTH_SHORT).show();
                }
            }
            task.logger.info("in");

            task.refreshLayout.setRefreshing(false);
            task.refreshLayout.setProgressViewEndTarget(true, task.spinnerEndOffset);
            task.activity.enableRefresh();
            task.refreshLayout.setEnabled(true);
            // Page 0 matches an adapter that now holds just this fresh batch.
            task.activity.setPage(0);
        }
    }

    @Override
    public void failure(final RetrofitError retrofitError) {
        if (!task.activity.isFinishing()) {
            task.logger.error("total fail: 23232");
            task.refreshLayout.setRefreshing(false);
            task.refreshLayout.setProgressViewEndTarget(true, task.spinnerEndOffset);
            task.activity.enableRefresh();
            task.refreshLayout.setEnabled(true);

            // Failure leaves the adapter and the page counter untouched, so the previously shown
            // feed stays.
            Toast.makeText(task.activity.getApplicationContext(), R.string.toast_oops_feed, Toast.LENGTH_SHORT).show();
        }
    }


}
