/*
 * Runs an unfollow for one user from the profile screen. doInBackground checks the session and,
 * when it passes, sends the unfollow with an UnfollowCallback that reads this task's fields.
 * onPostExecute only reports a failed session check. The button, activity and root view pass
 * through the callback to ProfileFollowClickListener and ProfileDetailsTask, and both the callback
 * and the listener call resetFollowButton.
 */
package com.selletix.tasks;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.selletix.hindsites.R;
import com.selletix.restful.api.RestfulClient;
import com.selletix.ui.activity.ProfileActivity;
import com.selletix.utils.HindSitesLogger;
import com.selletix.utils.YearValidator;

public class UnfollowUserTask extends SessionCheckTask {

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
    final ProfileActivity activity;
    /**
     * Not used by this task itself; it is passed on to the follow and profile tasks started after
     * a successful unfollow.
     */
    View rootView;

    Button followButton;

    public UnfollowUserTask(Context context, String userId,
                            Button followButton, ProfileActivity activity, String username, View rootView) {
        super(context);
        this.userId = userId;
        this.taskContext = context;
        this.activity = activity;
        this.followButton = followButton;
        this.username = username;
        this.rootView = rootView;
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

            UnfollowCallback unfollowCallback = new UnfollowCallback(this);

            client.unFollowUser(userId, unfollowCallback);
        }

        return result;
    }

    protected void handleResult(String result) {
        // Only a failed session check is handled here; the unfollow reply goes to
        // UnfollowCallback.
        if (!YearValidator.isSuccess(result)) {
            taskLogger.debug("Strange result:" + result);
            Toast.makeText(taskContext, R.string.toast_oops_generic, Toast.LENGTH_SHORT).show();
            resetFollowButton();
        }
    }

    void resetFollowButton(){
        followButton.setText("FOLLOWING");
        followButton.setTextColor(Color.WHITE);
        followButton.setBackground(context.getResources().getDrawable(R.drawable.ripple_button_bg_follow));
    }
}
