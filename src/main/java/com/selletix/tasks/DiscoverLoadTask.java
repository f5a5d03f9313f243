/*
 * Loads the discover screen after a session check, as two parallel parts: the post feed and a
 * strip of suggested users to follow. onPreExecute shows the loading state. The background session
 * check fires both requests, handled by DiscoverFeedCallback and UsersToFollowCallback, and
 * onPostExecute only handles a failed session. The package-visible fields are state shared with
 * those callbacks: the views they update, plus users, itemCount, maxItems and currentUserId, which
 * UsersToFollowCallback and FollowingCallback2 fill in turn before updateList draws the
 * suggestions.
 */
package com.selletix.tasks;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selletix.restful.api.RestfulClient;
import com.selletix.restful.model.DiscoverFeedResponse;
import com.selletix.restful.model.Invitee;
import com.selletix.ui.activity.DiscoverActivity;
import com.selletix.ui.adapters.DiscoverAdapter;
import com.selletix.utils.HindSitesLogger;
import com.selletix.utils.YearValidator;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;

public class DiscoverLoadTask extends SessionCheckTask {

    TextView emptyText;
    ImageView showAllButton;
    RelativeLayout loadingLayout;
    DiscoverActivity activity;
    /**
     * Suggested users collected across the two callbacks; containsUser checks this list so no one
     * is added twice.
     */
    List<Invitee> users = new ArrayList<>();
    HindSitesLogger taskLogger = new HindSitesLogger(getClass().toString());
    final RecyclerView feedView;
    final RecyclerView suggestionsView;
    final SwipeRefreshLayout refreshLayout;
    /**
     * Set by UsersToFollowCallback from the screen width before any user is counted; it caps how
     * many suggestions are added.
     */
    int maxItems;
    /**
     * Number of entries added to users so far; updateList treats 0 as having no suggestions.
     */
    int itemCount = 0;
    String currentUserId;
    private TextView emptyLabel;

    /**
     * Created once with the task, so the following-list response is applied to this same task's
     * users and itemCount.
     */
    Callback<List<Invitee>> followingCallback = new FollowingCallback2(this);


    public DiscoverLoadTask(final DiscoverActivity activity, final RecyclerView feedView, RecyclerView suggestionsView, final SwipeRefreshLayout refreshLayout,
                            final TextView emptyText, ImageView showAllButton, TextView emptyLabel,
                            RelativeLayout loadingLayout) {
        super(activity.getApplicationContext());
        this.activity = activity;
        this.feedView = feedView;
        this.suggestionsView = suggestionsView;
        this.refreshLayout = refreshLayout;
        this.emptyText = emptyText;
        this.showAllButton = showAllButton;
        this.emptyLabel = emptyLabel;
        this.loadingLayout = loadingLayout;

    }

    @Override
    protected void onPreExecute() {
        emptyText.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        refreshLayout.setRefreshing(true);
        refreshLayout.setEnabled(false);

    }

    @Override
    protected String doInBackground(final Void... voids) {
        return checkSession(voids);
    }

    @Override
    protected String checkSession(final Void... params) {
        final String checkSessionResult = super.checkSession(params);
        final RestfulClient restfulClient = RestfulClient.getInstance();
        // The token is installed before the check result is looked at, so it is applied even when
        // the session result is rejected.
        RestfulClient.setAuthToken(oauthToken);

        // Requests are sent only when YearValidator.isSuccess accepts the session result.
        if (YearValidator.isSuccess(checkSessionResult)) {

            final Callback<DiscoverFeedResponse> callback = new DiscoverFeedCallback(this);
            // Both requests are asynchronous; this method returns at once and their callbacks do
            // the visible work later.
            restfulClient.getDiscoverFeedBefore("", callback);

            final Callback<List<Invitee>> usersToFollowCallback = new UsersToFollowCallback(this, restfulClient);
            restfulClient.getUsersToFollow(usersToFollowCallback);

        } else {

            taskLogger.info("strange error : 1173892");

        }

        // The result is returned unchanged so onPostExecute can pass the same verdict to
        // finishLoading.
        return checkSessionResult;
    }

    @Override
    protected void onPostExecute(final String result) {
        finishLoading(result);
    }

    protected void finishLoading(final String result) {

        // Only the failure path is handled here; on success the callbacks reset the refresh and
        // loading views when their responses arrive.
        if (!YearValidator.isSuccess(result)) {
            emptyText.setVisibility(View.VISIBLE);
            refreshLayout.setRefreshing(false);
            refreshLayout.setEnabled(true);
            activity.enableRefresh();
        }
    }

    final boolean containsUser(final String email) {

        boolean contains = false;

        // Linear scan by exact email that stops at the first match; an empty list gives false.
        for (final Invitee invitee : users) {
            if (invitee.getEmail().equals(email)) {
                contains = true;
                break;
            }
        }

        return contains;
    }


    void updateList() {
        // With itemCount 0 the suggestions adapter is left as it was and only the empty label is
        // shown.
        if (itemCount == 0) {

            emptyLabel.setVisibility(View.VISIBLE);
        } else {
            emptyLabel.setVisibility(View.GONE);

            final DiscoverAdapter discoverAdapter = new DiscoverAdapter(context, users, activity);
            suggestionsView.setAdapter(discoverAdapter);
        }
    }
}
