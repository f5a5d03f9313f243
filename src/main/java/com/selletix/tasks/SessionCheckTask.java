/*
 * Base AsyncTask that checks whether a request can be made and turns the answer into a status
 * string. checkSession gives "999" with no context or no network, "0" when no OAuth token is
 * found, and "200" with oauthToken set. The default doInBackground and onPostExecute overloads
 * pass that string to handleResult, which does nothing here and is overridden by subclasses.
 */
package com.selletix.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.selletix.utils.HindSitesLogger;
import com.selletix.utils.NetworkUtils;

public class SessionCheckTask extends AsyncTask {

    Context context;
    protected String oauthToken;
    final HindSitesLogger logger = new HindSitesLogger(this.getClass().getSimpleName());

    public SessionCheckTask(Context context) {
        super();
        this.context = context;
    }

    protected String checkSession(Void... params) {

        String status;

        if (context == null) {
            logger.error("Did you forget to pass the context to super?");
            status = String.valueOf(999);
            return status;
        }

        if (NetworkUtils.isNetworkAvailable(context)) {
            // oauthToken is assigned only when the network is up, so on the "999" paths it keeps
            // whatever value it had before.
            oauthToken = NetworkUtils.getOauthToken(context);

            if (oauthToken == null) {
                logger.warn("Oauth Token is null");
                status = String.valueOf(0);
            } else {
                logger.info("Oauth Token is correct");
                status = String.valueOf(200);
            }
        } else {
            logger.warn("NO_INTERNET");
            status = String.valueOf(999);
        }
        return status;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return doInBackground();
    }

    protected String doInBackground(Void... params) {
        return checkSession(params);
    }

    @Override
    protected void onPostExecute(Object result) {
        onPostExecute((String) result);
    }

    protected void onPostExecute(String result) {
        handleResult(result);
    }

    protected void handleResult(String result) {
    }



}
