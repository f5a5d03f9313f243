/*
 * Loads the feed page of posts before a given post id. onPreExecute locks the refresh layout in a
 * spinning, disabled state with a deep progress target. The background step runs the inherited
 * session check and, on success only, sends getFeedBefore with a FeedPageCallback, which restores
 * the layout when its response arrives. If the session check fails, no request is sent and
 * onFeedLoaded restores the layout instead. FeedPageCallback reads this task's refreshLayout,
 * recyclerView, fragment, triggerOffsetPx and logger.
 */
package com.selletix.tasks;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.selletix.restful.api.RestfulClient;
import com.selletix.ui.album.FeedFragment;
import com.selletix.utils.HindSitesLogger;
import com.selletix.utils.YearValidator;

public class FeedPageLoadTask extends SessionCheckTask {
    int triggerOffsetPx;
    SwipeRefreshLayout refreshLayout;
    private String beforePostId;
    final RecyclerView recyclerView;
    FeedFragment fragment;
    HindSitesLogger logger = new HindSitesLogger(getClass().toString());

    private int pullDistance;

    public FeedPageLoadTask(FeedFragment fragment,
                            RecyclerView recyclerView,
                            String beforePostId,
                            SwipeRefreshLayout refreshLayout) {
        super(fragment.getContext());
        this.fragment = fragment;
        this.recyclerView = recyclerView;
        this.beforePostId = beforePostId;
        this.refreshLayout = refreshLayout;
        float density = context.getResources().getDisplayMetrics().density;
        // 64 dp converted to pixels; at density 2.0 this gives 128 px. It is the normal progress
        // target restored after loading.
        triggerOffsetPx = (int) (64 * density);
        // Two thirds of the screen height; on a 1920 px tall screen this is 1280 px, used as the
        // progress end target while a page loads.
        pullDistance = context.getResources().getDisplayMetrics().heightPixels * 2 / 3;
    }

    @Override
    protected String doInBackground(Void... empty) {
        return checkSession(empty);
    }

    @Override
    protected void onPreExecute() {
        refreshLayout.setProgressViewEndTarget(true, pullDistance);
        fragment.disableRefresh();
        refreshLayout.setRefreshing(true);
        refreshLayout.setEnabled(false);
    }

    @Override
    protected void onPostExecute(String status) {
        onFeedLoaded(status);
    }

    @Override
    protected String checkSession(Void... empty) {
        // The auth token passed below is the inherited oauthToken field.
        String status = super.checkSession(empty);
        // The feed request is sent only when the session check returns a success status.
        if (YearValidator.isSuccess(status)) {
            RestfulClient client = RestfulClient.getInstance();
            RestfulClient.setAuthToken(this.oauthToken);
            FeedPageCallback handleFeedPageCallback= new FeedPageCallback(this);
            // The page is handled by FeedPageCallback, not returned here, so the returned status
            // reflects only the session check.
            client.getFeedBefore(beforePostId, handleFeedPageCallback);
        }
        else{
            logger.info("strange error : 11732892");
        }
        return status;
    }

    protected void onFeedLoaded(String status){
        // Only a failed session check is handled here. On success the layout stays locked until
        // FeedPageCallback answers, and a detached fragment's views are left alone.
        if(!YearValidator.isSuccess(status) && fragment.getActivity()!=null){
            refreshLayout.setRefreshing(false);
            refreshLayout.setProgressViewEndTarget(true,triggerOffsetPx);
            fragment.enableRefresh();
            fragment.setPreviousTotalItemCount(0);
            refreshLayout.setEnabled(true);
        }
    }

}
