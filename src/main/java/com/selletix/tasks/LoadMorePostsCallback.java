/*
 * Handles the response for an older page of the discover feed that DiscoverRefreshTask requests,
 * and appends that page to the FeedAdapter already set on the feed. Neither path touches the views
 * once the activity is finishing. Either outcome stops the spinner, restores its end offset and
 * re-enables refresh. Only a failure also resets paging to page 0.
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

class LoadMorePostsCallback implements Callback {

    final DiscoverRefreshTask task;

    LoadMorePostsCallback(final DiscoverRefreshTask task) {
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

                // An empty page is reported with a toast and leaves the adapter untouched.
                if (discoverFeedResponse.getDiscoverFeed().size() == 0) {
                    Toast.makeText(task.activity.getApplicationContext(), R.string.toast_no_more_posts_to_load, Toast.LENGTH_SHORT).show();
                } else {
                    // Requires the feed to already hold a FeedAdapter, set by an earlier load.
                    final FeedAdapter adapter = (FeedAdapter) task.feed.getAdapter();
                    adapter.appendFeed(discoverFeedResponse);
                }
            }
            task.logger.info("in");


            task.refreshLayout.setRefreshing(false);
            // The spinner's end position is put back at spinnerEndOffset so the next pull shows it
            // in its usual place.
            task.refreshLayout.setProgressViewEndTarget(true, task.spinnerEndOffset);
            task.activity.enableRefresh();
            task.refreshLayout.setEnabled(true);
        }
    }

    @Override
    public void failure(final RetrofitError retrofitError) {
        task.logger.error("total fail: 23232");

        if (!task.activity.isFinishing()) {
            task.refreshLayout.setRefreshing(false);
            task.refreshLayout.setProgressViewEndTarget(true, task.spinnerEndOffset);
            task.activity.enableRefresh();
            // Paging is reset to 0 only on failure; a successful append leaves the page counter as
            // the activity set it.
            task.activity.setPage(0);
            task.refreshLayout.setEnabled(true);

            Toast.makeText(task.activity.getApplicationContext(), R.string.toast_oops_feed, Toast.LENGTH_SHORT).show();
        }
    }
}
