/*
 * Runs the invited-album flow. On the background thread it checks the session, reads a token from
 * the invitation URI and asks the server for that album, passing the reply to
 * AddContributorCallback. onPreExecute shows a spinner dialog only when the network is up, so
 * progressDialog may be null. After doInBackground, handleResult deals only with results that fail
 * isSuccess; a successful request is finished by the callback, which reads this task's
 * package-private fields.
 */
package com.selletix.tasks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.selletix.hindsites.MainActivity;
import com.selletix.hindsites.R;
import com.selletix.restful.api.RestfulClient;
import com.selletix.utils.NetworkUtils;
import com.selletix.utils.UriUtils;
import com.selletix.utils.YearValidator;

public class AddContributorTask extends SessionCheckTask {

    /**
     * Same object as the constructor's context, kept so the callback can start activities and show
     * toasts with it.
     */
    final Context context1;
    /**
     * Finished by the callback or by handleResult when the flow ends.
     */
    final Activity activity;
    private final Uri uri;
    /**
     * Shared with the callback, which dismisses it; null when onPreExecute found no network.
     */
    ProgressDialog progressDialog;

    @Override
    protected String doInBackground(Void... voids) {
        return checkSession(voids);
    }

    @Override
    protected void onPostExecute(String result) {
        handleResult(result);
    }

    public AddContributorTask(Context context, Uri uri, Activity activity) {
        super(context);
        this.context1 = context;
        this.uri = uri;
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (NetworkUtils.isNetworkAvailable(context)) {

            progressDialog = new ProgressDialog(activity, R.style.StyleDialog);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // The dialog cannot be cancelled, so the user stays on this screen until a callback or
            // handleResult dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Adding you as a contributor to invited album...");
            progressDialog.show();
        }
    }

    @Override
    protected String checkSession(Void... voids) {
        // The base check supplies oauthToken. The album request runs only when that check
        // succeeds, and the token is set on the shared client first.
        String resultCode = super.checkSession(voids);
        if (YearValidator.isSuccess(resultCode)) {
            RestfulClient client = RestfulClient.getInstance();
            RestfulClient.setAuthToken(oauthToken);
            AddContributorCallback cb = new AddContributorCallback(this);
            // When offline no request is made; the result becomes "999", and handleResult clears
            // the back stack into MainActivity and finishes the calling activity instead.
            if (NetworkUtils.isNetworkAvailable(context1)) {
                // The token from the invitation URI is sent with the "link" argument. The call
                // returns at once and the reply arrives in the callback.
                String uriToken = UriUtils.getToken(uri);
                logger.info( " token " + uriToken);

                client.getInvitedAlbum(uriToken, "link", cb);
            }

            else {
                logger.info( " no internet ");
                resultCode = String.valueOf(999);
            }

            }
        return resultCode;
    }

    protected void handleResult(String result) {
        if (! YearValidator.isSuccess(result)) {
            logger.info("strange result " + result);
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            // A result of "999", from SessionCheckTask or the offline branch in checkSession, gets
            // the no-internet handling; any other result that fails isSuccess is only logged.
            if (result.equals(String.valueOf(999))) {
                Toast.makeText(context, R.string.toast_no_internet, Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(context, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(intent);
                activity.finish();

            }

            }



        }

}
