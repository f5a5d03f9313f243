/*
 * Follows a user from the profile screen. It works like FollowTask, but it also keeps the
 * ProfileActivity and a view so that later steps can reload the profile or unfollow. checkSession
 * sends the follow request in the background only after a passing session check, and
 * ProfileFollowCallback handles the reply. onPostExecute handles only a failed session check. The
 * callback and the profile unfollow listeners read this task's fields directly.
 */
package com.selletix.tasks;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.selletix.hindsites.R;
import com.selletix.restful.api.RestfulClient;
import com.selletix.restful.model.StatusResponse;
import com.selletix.ui.activity.ProfileActivity;
import com.selletix.utils.HindSitesLogger;
import com.selletix.utils.YearValidator;

import retrofit.Callback;

public class ProfileFollowTask extends SessionCheckTask {

    final HindSitesLogger logger = new HindSitesLogger(this.getClass().toString());

    /**
     * Server id of the user to follow; also passed to ProfileDetailsTask and UnfollowUserTask.
     */
    final String userId;
    private String lastResult = null;
    /**
     * The same Context given to super; used for the toasts and to start ProfileDetailsTask.
     */
    final Context context4;
    /**
     * Parent of the unfollow dialog and passed on to the follow-up tasks.
     */
    final ProfileActivity profileActivity;
    /**
     * Reset on failure; its click listener is replaced after a successful follow.
     */
    Button followButton;
    /**
     * Shown in the unfollow confirmation message.
     */
    final String userName;
    /**
     * Passed unchanged to ProfileDetailsTask and UnfollowUserTask.
     */
    View view;

    public ProfileFollowTask(Context context, String userId, Button followButton, ProfileActivity profileActivity, String userName, View view) {
        super(context);
        this.userId = userId;
        this.context4 = context;
        this.profileActivity = profileActivity;
        this.followButton = followButton;
        this.userName = userName;
        this.view = view;

    }

    @Override
    protected String checkSession(Void... params) {
        // The request is sent on the background thread, and only when the session result passes
        // isSuccess.
        String result = super.checkSession();
        if (YearValidator.isSuccess(result)) {
            RestfulClient restfulClient = RestfulClient.getInstance();
            restfulClient.setAuthToken(oauthToken);
            Callback<StatusResponse> callback = new ProfileFollowCallback(this);
            restfulClient.followUser(userId, callback);

        }
        return result;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // Returns checkSession's string; onPostExecute receives it on the UI thread.
        return checkSession();
    }

    @Override
    protected void onPostExecute(Object result) {
        onFollowResult((String) result);
    }

    /**
     * A result that passes isSuccess means the request went out, and ProfileFollowCallback handles
     * the UI. Any other result shows a toast and restores the button.
     */
    protected void onFollowResult(String result) {
        if (YearValidator.isSuccess(result)) {

        } else {
            logger.debug("Strange result:" + result);
            Toast.makeText(context4, R.string.toast_oops_generic, Toast.LENGTH_SHORT).show();
            resetFollowButton();
        }

    }

    /**
     * Restores the "FOLLOW" text, accent color and border drawable. Called on every failure path
     * and right before an unfollow starts.
     */
    void resetFollowButton() {
        followButton.setText("FOLLOW");
        followButton.setTextColor(context.getResources().getColor(R.color.accent));
        followButton.setBackground(context.getResources().getDrawable(R.drawable.button_border));
    }

}
