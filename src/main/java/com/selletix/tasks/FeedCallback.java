/*
 * Handles the Retrofit response for the photo feed that FeedLoadTask requests. Both success and
 * failure first check that the task's fragment still has an activity, so no view is touched after
 * the fragment is detached. A success with an accepted status replaces the adapter with a new
 * FeedAdapter2, shows or hides the empty layout by item count, and returns the fragment's paging
 * and refresh controls to idle. A failure stops the spinner, keeps any items already shown and
 * shows a toast.
 */
package com.selletix.tasks;

import android.view.View;
import android.widget.Toast;

import com.selletix.hindsites.R;
import com.selletix.restful.model.PhotoFeedResponse;
import com.selletix.ui.adapters.FeedAdapter2;
import com.selletix.utils.YearValidator;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class FeedCallback implements Callback {

    final FeedLoadTask task;

    FeedCallback(final FeedLoadTask task) {
        this.task = task;
    }

    @Override
    public void success(final Object o, final Response response) {
        // The cast assumes the request was declared with PhotoFeedResponse, since the raw Callback
        // type delivers Object.
        handleSuccess((PhotoFeedResponse) o, response);
    }

    public void handleSuccess(PhotoFeedResponse feedResponse, final Response response) {

        if (task.feedFragment.getActivity() != null) {
            // All resets below sit inside this check, so a response whose status isSuccess rejects
            // leaves the spinner and loading view as onPreExecute set them.
            if (YearValidator.isSuccess(String.valueOf(response.getStatus()))) {
                task.taskLogger.info("size :" + feedResponse.getPhotoFeed().size());

                FeedAdapter2 feedAdapter = new FeedAdapter2(task.context, feedResponse,
                        task.feedFragment);
                task.recyclerView.setAdapter(feedAdapter);

                if(feedResponse.getPhotoFeed().size() > 0){
                    task.emptyLayout.setVisibility(View.GONE);
                } else {
                    task.emptyLayout.setVisibility(View.VISIBLE);
                }

                task.feedFragment.addScrollListener();
                task.feedFragment.enableRefresh();
                // The fragment's previous total item count goes back to 0 because the adapter was
                // just replaced with a new one.
                task.feedFragment.setPreviousTotalItemCount(0);
                task.refreshLayout.setRefreshing(false);
                task.refreshLayout.setEnabled(true);
                task.emptyText.setVisibility(View.GONE);
                // loadingLayout is touched only when the task was built with hasLoadingView true.
                if (task.hasLoadingView) {
                    task.loadingLayout.setVisibility(View.GONE);
                }
            }

            task.taskLogger.info("in");
        }
    }

    @Override
    public void failure(final RetrofitError retrofitError) {
        if (task.feedFragment.getActivity() != null) {
            task.taskLogger.error("total fail : 32324");
            task.refreshLayout.setRefreshing(false);
            task.refreshLayout.setEnabled(true);

            task.feedFragment.enableRefresh();


            final FeedAdapter2 adapter = (FeedAdapter2) task.recyclerView.getAdapter();

            if (adapter != null) {

                // Example: an adapter holding 12 items keeps them on screen and the empty text
                // stays hidden.
                if (adapter.getItemCount() == 0) {
                    task.emptyText.setVisibility(View.VISIBLE);
                }

            } else {
                task.emptyText.setVisibility(View.VISIBLE);
            }

            if (task.hasLoadingView) {
                task.loadingLayout.setVisibility(View.GONE);
            }

            Toast.makeText(task.feedFragment.getContext(), R.string.toast_oops_feed, Toast.LENGTH_SHORT).show();

        }
    }
}
