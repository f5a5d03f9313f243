/*
 * Checks the session and, when it passes, sends the new user name to the server;
 * ProfileNameUpdateCallback applies the name locally once the server accepts it. onPreExecute
 * shows a non-cancelable spinner, doInBackground runs checkSession, and onPostExecute passes the
 * result to handleResult. Both handleResult and the callback call dismissProgress, and its null
 * and isShowing checks make a call on a closed or never-created dialog do nothing.
 */
package com.selletix.tasks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

import com.selletix.hindsites.R;
import com.selletix.restful.api.RestfulClient;
import com.selletix.utils.HindSitesLogger;
import com.selletix.utils.YearValidator;

public class ProfileNameUpdateTask extends SessionCheckTask {
    final HindSitesLogger logger = new HindSitesLogger(getClass().toString());
    private final Activity activity;
    private String lastResult = null;
    /**
     * The constructor's context, which the callback uses for its failure toast.
     */
    final Context appContext;
    final String userName;
    /**
     * View that the callback fills with userName after the local write succeeds.
     */
    final TextView nameView;

    private ProgressDialog progressDialog;

    @Override
    protected Object doInBackground(Object[] _inputs) {
        return checkSession();
    }

    @Override
    protected void onPostExecute(Object _result) {
        handleResult(
                (String) _result);
    }

    public ProfileNameUpdateTask(
            Context _context,
            String _userName,
            Activity _activity,
            TextView _nameView) {
        super(_context);

        userName = _userName;
        appContext = _context;
        activity = _activity;
        nameView = _nameView;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        progressDialog = new ProgressDialog(activity, R.style.StyleDialog);

        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Updating profile...");
        progressDialog.show();
    }

    @Override
    protected String checkSession(Void... _params) {
        String result = super.checkSession();

        if (YearValidator.isSuccess(result)) {
            RestfulClient restfulClient = RestfulClient.getInstance();
            RestfulClient.setAuthToken(oauthToken);

            retrofit.Callback callback = new ProfileNameUpdateCallback(this);

            // Queues the request with the callback and returns before the reply arrives.
            restfulClient.patchUserName(
                    userName,
                    callback);
        }
        return result;
    }

    protected void handleResult(String _result) {
        // A result equal to "999" shows the no-internet toast instead of the warning log.
        if (String.valueOf(999).equals(_result)) {
            Toast.makeText(context,
                    R.string.toast_no_internet,
                    Toast.LENGTH_LONG).show();
        } else {


            if (!YearValidator.isSuccess(_result)) {
                logger.warn("Strange result:" + _result);
            }
        }

        // Runs for every result once the background step ends.
        dismissProgress();
    }

    /**
     * The null and isShowing checks let handleResult and the callback both call this, in any
     * order, without error.
     */
    void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
