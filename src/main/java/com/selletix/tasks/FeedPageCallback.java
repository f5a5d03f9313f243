/*
 * Handles the Retrofit response for one feed page requested by FeedPageLoadTask. On success a
 * non-empty page is appended to the recycler view's FeedAdapter2. An empty page gives a "no more
 * posts" toast at once if the album page is selected, and otherwise a NoMorePostsCallback is
 * registered as MainActivity's sync listener to show it later. Both paths then undo what
 * onPreExecute set: they stop the spinner, restore the 64 dp progress target and re-enable
 * refresh.
 */
package com.selletix.tasks;

import android.widget.Toast;

import com.selletix.hindsites.MainActivity;
import com.selletix.hindsites.R;
import com.selletix.restful.model.PhotoFeedResponse;
import com.selletix.ui.adapters.FeedAdapter2;
import com.selletix.utils.YearValidator;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class FeedPageCallback implements Callback<PhotoFeedResponse> {
    final FeedPageLoadTask owner;

    FeedPageCallback(FeedPageLoadTask owner) {
        this.owner = owner;
    }

    @Override
    public void success(PhotoFeedResponse photoFeedResponse, Response response) {
        handleFeedResponse(photoFeedResponse, response);
    }

    public void handleFeedResponse(PhotoFeedResponse photoFeedResponse, Response response) {
        // the fragment may have been detached meanwhile
        if(owner.fragment.getActivity()==null){
            return;
        }
        // The HTTP status code is turned into a string and checked with the same
        // YearValidator.isSuccess used for the session status; a non-success code skips the page
        // but still reaches the restore steps below.
        if (YearValidator.isSuccess(String.valueOf(response.getStatus()))) {
            owner.logger.info("size :" + photoFeedResponse.getPhotoFeed().size());
            if (photoFeedResponse.getPhotoFeed().size() == 0) {
                if (MainActivity.isAlbumPageSelected()) {
                    Toast.makeText(owner.fragment.getContext(), R.string.toast_no_more_posts_to_load, Toast.LENGTH_SHORT).show();
                } else {
                    // show the message later through the sync listener
                    MainActivity.setSyncListener(new NoMorePostsCallback(this));
                }
            } else {
                // load complete 
                FeedAdapter2 f = (FeedAdapter2) owner.recyclerView.getAdapter();
                // The cast requires the recycler view's adapter to be a FeedAdapter2; any other
                // adapter type throws ClassCastException here.
                f.addFeedPage(photoFeedResponse);
            }
        }
        // These steps run for every response that gets past the detached check, empty, full or
        // non-success, so the refresh layout never stays locked after an answer.
        owner.logger.info("in");
        owner.refreshLayout.setRefreshing(false);
        owner.refreshLayout.setProgressViewEndTarget(true, owner.triggerOffsetPx);
        owner.fragment.enableRefresh();
        owner.refreshLayout.setEnabled(true);
    }

    @Override
    public void failure(RetrofitError arg0) {
        // When the fragment is detached, this returns before touching any view, so the layout
        // stays as onPreExecute left it.
        if(owner.fragment.getActivity()==null){
            return;
        }
        owner.logger.error("total fail: 23232");
        owner.refreshLayout.setRefreshing(false);
        owner.refreshLayout.setProgressViewEndTarget(true, owner.triggerOffsetPx);
        owner.fragment.enableRefresh();
        // Only the failure path resets the fragment's previous total item count to 0.
        owner.fragment.setPreviousTotalItemCount(0);
        owner.refreshLayout.setEnabled(true);
        Toast.makeText(owner.fragment.getContext(), R.string.toast_oops_feed, Toast.LENGTH_SHORT).show();
    }
}
