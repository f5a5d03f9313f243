/*
 * Asks the server for users to follow once the session check passes; FollowSuggestionsCallback
 * receives the reply and builds the notification. The network call returns at once and does not
 * change the result code. onPostExecute reports only results that fail isSuccess, using a generic
 * toast.
 */
package com.selletix.tasks;

import android.content.Context;
import android.widget.Toast;

import com.selletix.hindsites.R;
import com.selletix.restful.api.RestfulClient;
import com.selletix.utils.YearValidator;

public class FollowSuggestionsTask extends SessionCheckTask {

    /**
     * Same object as the constructor's context; the callback reads it to build intents and the
     * notification.
     */
    Context context12;

    @Override
    protected String doInBackground(Void... voids) {
        return checkSession(voids);
    }

    @Override
    protected void onPostExecute(String result) {
        handleResult(result);
    }

    public FollowSuggestionsTask(Context context) {
        super(context);
        this.context12 = context;
    }

    @Override
    protected String checkSession(Void... voids) {
        String resultCode = super.checkSession(voids);
        if (YearValidator.isSuccess(resultCode)) {

            RestfulClient client = RestfulClient.getInstance();
            // The shared client gets this task's token before the request is sent.
            RestfulClient.setAuthToken(oauthToken);
            FollowSuggestionsCallback cb = new FollowSuggestionsCallback(this);

            client.getUsersToFollow(cb);

        }
        return resultCode;
    }

    protected void handleResult(String result) {
        if (!YearValidator.isSuccess(result)) {
            logger.info("Strange result:" + result);
            Toast.makeText(context, R.string.toast_oops_generic, Toast.LENGTH_SHORT).show();

        }
    }




}
