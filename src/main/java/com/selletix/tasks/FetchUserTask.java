/*
 * Checks the session in the background and, once it is accepted, asks the REST client for the
 * named user's profile. Storage is left to FetchUserCallback. The task's string result is the
 * session result, not user data.
 */
package com.selletix.tasks;

import android.content.Context;

import com.selletix.restful.api.RestfulClient;
import com.selletix.utils.YearValidator;

public class FetchUserTask extends SessionCheckTask {

    final String username;

    public FetchUserTask(Context context, String username) {
        super(context);
        this.username = username;
    }

    @Override
    protected String doInBackground(Void... params) {
        return checkSession(params);
    }

    @Override
    protected void onPostExecute(String result) {
        onUserFetched(result);
    }

    /**
     * Empty hook that runs on the main thread with the session result; subclasses can override it
     * to react.
     */
    protected void onUserFetched(String result) {
    }

    /**
     * The fetch starts only when YearValidator.isSuccess accepts the session result. The token is set
     * first so the request carries it.
     */
    @Override
    protected String checkSession(Void... params) {
        String result = super.checkSession(params);
        if (YearValidator.isSuccess(result)) {
            RestfulClient client = RestfulClient.getInstance();
            RestfulClient.setAuthToken(oauthToken);
            FetchUserCallback callback = new FetchUserCallback(this);
            client.getUser(username, callback);
        }
        return result;
    }
}
