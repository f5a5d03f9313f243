/*
 * Refreshes the photo feed shown by a FeedFragment after a session check. onPreExecute puts the
 * views into a loading state. The background session check sends one feed request, handled by
 * FeedCallback. onPostExecute only undoes the loading state when the session check fails. The
 * package-visible fields are the views and flags that FeedCallback reads when the response
 * arrives.
 */
package com.selletix.tasks;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selletix.restful.api.RestfulClient;
import com.selletix.restful.model.PhotoFeedResponse;
import com.selletix.ui.album.FeedFragment;
import com.selletix.utils.HindSitesLogger;
import com.selletix.utils.YearValidator;

import retrofit.Callback;

public class FeedLoadTask extends SessionCheckTask {

    final RecyclerView recyclerView;
    final SwipeRefreshLayout refreshLayout;
    TextView emptyText;
    /**
     * When false, loadingLayout is never shown or hidden by this task or by FeedCallback.
     */
    final boolean hasLoadingView;
    final RelativeLayout loadingLayout;
    RelativeLayout emptyLayout;
    FeedFragment feedFragment;
    HindSitesLogger taskLogger = new HindSitesLogger(getClass().toString());


    public FeedLoadTask(final FeedFragment feedFragment, final RecyclerView recyclerView,
                        final SwipeRefreshLayout refreshLayout, final TextView emptyText,
                        RelativeLayout emptyLayout, final boolean hasLoadingView, RelativeLayout loadingLayout) {
        // The context comes from the fragment, so the fragment must be attached when the task is
        // created.
        super(feedFragment.getContext());
        this.feedFragment = feedFragment;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
        this.emptyLayout = emptyLayout;
        this.emptyText = emptyText;
        this.hasLoadingView = hasLoadingView;
        this.loadingLayout = loadingLayout;

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        emptyText.setVisibility(View.GONE);
        refreshLayout.setRefreshing(true);
        // The refresh control is disabled while loading so another pull cannot start a second load
        // until a callback re-enables it.
        refreshLayout.setEnabled(false);

        if(hasLoadingView){
            loadingLayout.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected String doInBackground(final Void... voids) {
        return checkSession(voids);
    }

    @Override
    protected String checkSession(final Void... params) {
        final String checkSessionResult = super.checkSession(params);

        if (YearValidator.isSuccess(checkSessionResult)) {

            final Callback<PhotoFeedResponse> callback = new FeedCallback(this);
            final RestfulClient restfulClient = RestfulClient.getInstance();
            // Unlike DiscoverLoadTask, the token is installed only after the session result is
            // accepted.
            RestfulClient.setAuthToken(oauthToken);
            // The request is asynchronous; on success FeedCallback, not onPostExecute, finishes
            // the visible work.
            restfulClient.getFeedBefore("", callback);


        } else {

            taskLogger.info("strange error : 1173892");

        }

        return checkSessionResult;
    }

    @Override
    protected void onPostExecute(final String result) {
        onFeedLoaded(result);

    }

    protected void onFeedLoaded(final String result) {
        if (!YearValidator.isSuccess(result)) {
            // A detached fragment skips the reset entirely, since its views are no longer on
            // screen.
            if(feedFragment.getActivity() != null){
                emptyText.setVisibility(View.VISIBLE);
                refreshLayout.setRefreshing(false);
                refreshLayout.setEnabled(true);
                feedFragment.enableRefresh();

                if (hasLoadingView) {
                    loadingLayout.setVisibility(View.GONE);

                }
            }

        }
    }
}
