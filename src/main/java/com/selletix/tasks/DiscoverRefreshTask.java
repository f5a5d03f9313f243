/*
 * Refreshes the discover feed in the background. onPreExecute starts the spinner and disables
 * pull-to-refresh. doInBackground runs the session check and, on success, fires an asynchronous
 * request for posts before beforeId. It uses LoadMorePostsCallback on an initial load and
 * NewPostsCallback otherwise. onPostExecute restores the refresh controls only when the session
 * check failed, so after a successful check the spinner is left running here.
 */
package com.selletix.tasks;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.selletix.restful.api.RestfulClient;
import com.selletix.ui.activity.DiscoverActivity;
import com.selletix.utils.HindSitesLogger;
import com.selletix.utils.YearValidator;

public class DiscoverRefreshTask extends SessionCheckTask {

    HindSitesLogger logger = new HindSitesLogger(getClass().toString());
    final RecyclerView feed;
    SwipeRefreshLayout refreshLayout;
    /**
     * 64 dp converted to pixels; for example, a density of 2.0 gives 128 px. It is the spinner's
     * resting position once the refresh controls are restored.
     */
    int spinnerEndOffset;
    /**
     * Half the screen height in pixels; for example, 1920 px gives 960. It is used only to put the
     * spinner mid-screen on an initial load.
     */
    private int spinnerStartOffset;
    DiscoverActivity activity;
    private String beforeId;
    private boolean isInitialLoad;


    public DiscoverRefreshTask(DiscoverActivity activity, RecyclerView feed, String beforeId, SwipeRefreshLayout refreshLayout, boolean isInitialLoad) {
        super(activity.getApplicationContext());
        this.activity = activity;
        this.feed = feed;
        this.beforeId = beforeId;
        this.refreshLayout = refreshLayout;
        this.isInitialLoad = isInitialLoad;

        spinnerEndOffset = (int) (64 * context.getResources().getDisplayMetrics().density);
        spinnerStartOffset = context.getResources().getDisplayMetrics().heightPixels/2;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (isInitialLoad) {
            // On the first load no pull gesture has happened, so the spinner is moved to the
            // middle of the screen instead.
            refreshLayout.setProgressViewEndTarget(true, spinnerStartOffset);
        }

        activity.disableRefresh();
        refreshLayout.setRefreshing(true);
        refreshLayout.setEnabled(false);

    }


    @Override
    protected Object doInBackground(Object[] params) {
        return checkSession();
    }

    @Override
    protected String checkSession(Void... voids) {
        String result = super.checkSession(voids);
        if (YearValidator.isSuccess(result)) {
            RestfulClient client = RestfulClient.getInstance();
            // The auth token is set on the client statically before the request so that the
            // request carries it.
            RestfulClient.setAuthToken(oauthToken);

            if (isInitialLoad) {
                LoadMorePostsCallback callback = new LoadMorePostsCallback(this);
                client.getDiscoverFeedBefore(beforeId, callback);
            } else {
                NewPostsCallback callback = new NewPostsCallback(this);
                client.getDiscoverFeedBefore(beforeId, callback);
            }
        } else {
            logger.debug("strange error : 11732892");
        }

        return result;
    }

    @Override
    protected void onPostExecute(Object o) {
        finishRefresh((String) o);
    }

    protected void finishRefresh(String result) {
        // Only a failed session check restores the controls, and not once the activity is
        // finishing. The spinner target goes back to the 64 dp position.
        if (!YearValidator.isSuccess(result) && !activity.isFinishing()) {
            refreshLayout.setRefreshing(false);

            refreshLayout.setProgressViewEndTarget(true, spinnerEndOffset);
            activity.enableRefresh();
            refreshLayout.setEnabled(true);

        }
    }
}
