/*
 * Checks the session in the background. If the check succeeds, it requests the public profile
 * details for email with a ProfileDetailsCallback, which fills the follower counts in view.
 * onLoadFinished is empty, so a failed session leaves the screen unchanged.
 */
package com.selletix.tasks;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.selletix.restful.api.RestfulClient;
import com.selletix.restful.model.UserStats;
import com.selletix.utils.YearValidator;

import retrofit.Callback;

public class ProfileDetailsTask extends SessionCheckTask {

    private RestfulClient restClient = RestfulClient.getInstance();
    /**
     * Built when the fields are initialised, with this task as owner. It reads view, email,
     * activity and context from the task only when the response arrives.
     */
    private Callback<UserStats> detailsCallback = new ProfileDetailsCallback(this);
    Activity activity;
    final String email;
    View view;

    @Override
    protected String doInBackground(Void... params) {
        return checkSession(params);
    }

    @Override
    protected void onPostExecute(String status) {
        onLoadFinished(status);
    }


    public ProfileDetailsTask(Context context, String email, Activity activity, View view) {
        super(context);
        this.email = email;
        this.view = view;
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String checkSession(Void... params) {
        String status = super.checkSession(params);
        // The details request is sent only when the session result passes YearValidator.isSuccess.
        if (YearValidator.isSuccess(status)) {
            RestfulClient.setAuthToken(this.oauthToken);
            logger.log(" calling get details");
            restClient.getPublicProfileDetails(email, detailsCallback);
        }
        return status;
    }

    /**
     * Nothing is done with the status here; neither success nor failure changes the UI at this
     * point.
     */
    protected void onLoadFinished(String status) {
    }
}
