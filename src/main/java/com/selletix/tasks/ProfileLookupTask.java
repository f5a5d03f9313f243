/*
 * Looks up a user by key and, through ProfileLookupCallback, opens that user's profile.
 * doInBackground checks the session and, when the check succeeds, sends the lookup with the auth
 * token set; onPostExecute shows a generic error toast only when the session check fails.
 */
package com.selletix.tasks;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.selletix.hindsites.R;
import com.selletix.restful.api.RestfulClient;
import com.selletix.utils.HindSitesLogger;
import com.selletix.utils.YearValidator;

public class ProfileLookupTask extends SessionCheckTask {

    private String pendingKey = null;
    /**
     * Key passed unchanged to the server lookup.
     */
    private String userKey;
    /**
     * Logger and context are package-private so ProfileLookupCallback can log and toast with them.
     */
    final HindSitesLogger lookupLogger = new HindSitesLogger(getClass().toString());
    final Context lookupContext;
    final Activity activity;

    @Override
    protected Object doInBackground(Object[] params) {
        return checkSession();
    }


    @Override
    protected void onPostExecute(Object object) {
        showLookupError((String) object);
    }


    public ProfileLookupTask(Context context, String userKey, Activity activity) {
        super(context);
        this.userKey = userKey;
        this.lookupContext = context;
        this.activity = activity;
    }


    @Override
    protected String checkSession(Void... params) {
        final String result = super.checkSession();
        // Only a result that YearValidator.isSuccess accepts sends the request. Any other result is
        // reported by showLookupError.
        final boolean sessionValid = YearValidator.isSuccess(result);

        if (sessionValid) {

            RestfulClient restfulClient = RestfulClient.getInstance();
            RestfulClient.setAuthToken(oauthToken);
            ProfileLookupCallback success = new ProfileLookupCallback(this);
            // The call returns before the reply; ProfileLookupCallback handles both outcomes.
            restfulClient.getUserByKey(userKey, success);
        }

        return result;
    }


    protected void showLookupError(String result) {
        if (!YearValidator.isSuccess(result)) {
            lookupLogger.debug("Strange result:" + result);
            // Uses the generic error toast, unlike the follower tasks' no-internet toast.
            Toast.makeText(lookupContext, R.string.toast_oops_generic, Toast.LENGTH_SHORT).show();
        }

    }


}
