/*
 * Handles the Retrofit response for the first page of the discover feed that DiscoverLoadTask
 * requests, and works directly on the task's package-visible views and its activity. On success it
 * installs a fresh FeedAdapter. Whatever the status, it then returns the screen to its idle state
 * and resets paging. On failure it stops the spinner but keeps any items already shown, and
 * reveals the empty text only when there is nothing to show.
 */
package com.selletix.tasks;

import android.view.View;
import android.widget.Toast;

import com.selletix.hindsites.R;
import com.selletix.restful.model.DiscoverFeedResponse;
import com.selletix.ui.adapters.FeedAdapter;
import com.selletix.utils.YearValidator;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class DiscoverFeedCallback implements Callback {
    final DiscoverLoadTask task;

    DiscoverFeedCallback(final DiscoverLoadTask task) {
        this.task = task;
    }

    @Override
    public void success(final Object o, final Response response) {
        // Retrofit passes the body as Object because the raw Callback type is implemented; the
        // cast assumes the request was declared with DiscoverFeedResponse.
        handleSuccess((DiscoverFeedResponse) o, response);
    }

    public void handleSuccess(DiscoverFeedResponse discoverFeedResponse, final Response response) {
        // The HTTP status is turned into a string so the same YearValidator.isSuccess check used
        // for session results can judge it.
        if (YearValidator.isSuccess(String.valueOf(response.getStatus()))) {
            task.taskLogger.info("size :" + discoverFeedResponse.getDiscoverFeed().size());

            final FeedAdapter feedAdapter = new FeedAdapter(task.context, discoverFeedResponse, task.activity);
            task.feedView.setAdapter(feedAdapter);


            if (discoverFeedResponse.getDiscoverFeed().size() == 0) {

                Toast.makeText(task.context, R.string.toast_no_updates, Toast.LENGTH_SHORT).show();
            }

        }
        // These resets run even when the status check fails, so the refresh control is not left
        // disabled after a response arrives.
        task.refreshLayout.setRefreshing(false);
        task.refreshLayout.setEnabled(true);
        task.emptyText.setVisibility(View.GONE);
        task.loadingLayout.setVisibility(View.GONE);
        // Paging restarts at page 0 because the adapter now holds only this first batch.
        task.activity.setPage(0);

        task.activity.attachScrollListener();

        task.activity.enableRefresh();

        task.taskLogger.info("in");
    }

    @Override
    public void failure(final RetrofitError retrofitError) {
        task.taskLogger.error("total fail: 123892");
        task.refreshLayout.setRefreshing(false);
        task.refreshLayout.setEnabled(true);
        task.activity.enableRefresh();


        final FeedAdapter adapter = (FeedAdapter) task.feedView.getAdapter();

        // An existing adapter with items keeps them on screen; the empty text appears only when
        // there is no adapter or it has zero items.
        if (adapter != null) {

            if (adapter.getItemCount() == 0) {
                task.emptyText.setVisibility(View.VISIBLE);
            }

        } else {
            task.emptyText.setVisibility(View.VISIBLE);
        }
        task.loadingLayout.setVisibility(View.GONE);
        Toast.makeText(task.activity.getApplicationContext(), R.string.toast_oops_feed, Toast.LENGTH_SHORT).show();

    }
}
