/*
 * Follows another user from a screen that holds a follow button. The session check and the follow
 * request run in the background, and FollowTaskCallback handles the server's reply. onPostExecute
 * handles only a failed session check, with a toast and a button reset. The callback and the
 * unfollow dialog chain read userId, userName, followButton, activity, context5 and logger from
 * this task.
 */
package com.selletix.tasks;

import android.app.Activity;
import android.content.Context;
import android.widget.Button;
import android.widget.Toast;

import com.selletix.hindsites.R;
import com.selletix.restful.api.RestfulClient;
import com.selletix.restful.model.StatusResponse;
import com.selletix.utils.HindSitesLogger;
import com.selletix.utils.YearValidator;

import retrofit.Callback;

public class FollowTask extends SessionCheckTask {

    final HindSitesLogger logger = new HindSitesLogger(this.getClass().toString());

    /**
     * Server id of the user to follow; the later unfollow task gets it too.
     */
    final String userId;
    private String lastError = null;
    /**
     * The same Context given to super; the callback's failure toast uses it.
     */
    final Context context5;
    /**
     * Changed both here and in the callbacks: reset on failure, and its click listener is replaced
     * after a successful follow.
     */
    Button followButton;
    Activity activity;
    /**
     * Shown in the unfollow confirmation message.
     */
    final String userName;

    @Override
    protected Object doInBackground(Object[] params) {
        // Returns checkSession's string; onPostExecute receives it on the UI thread.
        return checkSession();
    }

    @Override
    protected void onPostExecute(Object result) {
        onFollowResult((String) result);
    }

    public FollowTask(Context context, String userId, String userName, Button followButton, Activity activity) {
        super(context);
        this.userId = userId;
        this.context5 = context;
        this.followButton = followButton;
        this.activity = activity;
        this.userName = userName;

    }

    @Override
    protected String checkSession(Void... params) {
        // The request is sent on the background thread, and only when the session result passes
        // isSuccess.
        String result = super.checkSession();
        if (YearValidator.isSuccess(result)) {
            RestfulClient restfulClient = RestfulClient.getInstance();
            restfulClient.setAuthToken(oauthToken);
            Callback<StatusResponse> callback = new FollowTaskCallback(this);
            restfulClient.followUser(userId, callback);

        }
        return result;
    }


    /**
     * A result that passes isSuccess means FollowTaskCallback handles the UI. Any other result shows
     * a toast and restores the button.
     */
    protected void onFollowResult(String result) {
        if (YearValidator.isSuccess(result)) {

        } else {
            logger.debug("Strange result:" + result);
            Toast.makeText(context5, R.string.toast_oops_generic, Toast.LENGTH_SHORT).show();
            resetFollowButton();
        }

    }

    /**
     * Restores the "FOLLOW" text, accent color and border drawable. Called on every failure path
     * and before an unfollow starts.
     */
    void resetFollowButton() {
        followButton.setText("FOLLOW");
        followButton.setTextColor(context.getResources().getColor(R.color.accent));
        followButton.setBackground(context.getResources().getDrawable(R.drawable.button_border));
    }

}
