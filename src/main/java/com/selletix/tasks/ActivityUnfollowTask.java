/*
 * Runs an unfollow for one user from a plain Activity. doInBackground checks the session and, when
 * it passes, sends the unfollow with an ActivityUnfollowCallback that reads this task's
 * package-private fields. onPostExecute only reports a failed session check. The button and its
 * reset styling are shared with the callback and with ActivityFollowClickListener, which calls
 * resetFollowButton before following again.
 */
package com.selletix.tasks;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.widget.Button;
import android.widget.Toast;

import com.selletix.hindsites.R;
import com.selletix.restful.api.RestfulClient;
import com.selletix.utils.HindSitesLogger;
import com.selletix.utils.YearValidator;

public class ActivityUnfollowTask extends SessionCheckTask {

    private String lastError = null;
    final String userId;

    @Override
    protected String doInBackground(Void... params) {
        return checkSession(params);
    }

    @Override
    protected void onPostExecute(String result) {
        handleResult(result);
    }

    final Context taskContext;
    final String username;
    final HindSitesLogger taskLogger = new HindSitesLogger(getClass().toString());
    final Activity activity;

    Button followButton;

    public ActivityUnfollowTask(Context context, String userId,
                                Button followButton, Activity  activity, String username) {
        super(context);
        this.userId = userId;
        this.taskContext = context;
        this.activity = activity;
        this.followButton = followButton;
        this.username = username;
    }

    @Override
    protected String checkSession(Void... params) {
        // The unfollow is sent only when YearValidator.isSuccess accepts the session result.
        String result = super.checkSession();
        if (YearValidator.isSuccess(result)) {
            RestfulClient client = RestfulClient.getInstance();
            // Sets the token obtained by the session check on the client before the request is
            // sent.
            RestfulClient.setAuthToken(oauthToken);

            ActivityUnfollowCallback unfollowCallback = new ActivityUnfollowCallback(this);

            client.unFollowUser(userId, unfollowCallback);
        }

        return result;
    }

    protected void handleResult(String result) {
        // Only the session-check outcome is handled here; the unfollow reply itself goes to the
        // callback.
        if (!YearValidator.isSuccess(result)) {
            taskLogger.debug("Strange result:" + result);
            Toast.makeText(taskContext, R.string.toast_oops_generic, Toast.LENGTH_SHORT).show();
            resetFollowButton();
        }
    }

    /**
     * Restores the "FOLLOWING" text, white text colour and follow background; context is the
     * inherited field.
     */
    void resetFollowButton(){
        followButton.setText("FOLLOWING");
        followButton.setTextColor(Color.WHITE);
        followButton.setBackground(context.getResources().getDrawable(R.drawable.ripple_button_bg_follow));
    }
}
