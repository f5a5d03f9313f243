/*
 * Loads a user by email and then shows a share dialog for that profile. onPreExecute always shows
 * a spinner. The background step checks the session and requests the user; LoadUserCallback then
 * dismisses the spinner and builds the dialog, or only dismisses it on failure. If the session
 * check fails, no request is made and handleResult shows a generic toast and dismisses the
 * spinner.
 */
package com.selletix.tasks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import com.selletix.hindsites.R;
import com.selletix.restful.api.RestfulClient;
import com.selletix.utils.YearValidator;

public class LoadUserTask extends SessionCheckTask {

    /**
     * Same object as the constructor's context; the callback passes it to the share adapter.
     */
    Context context11;
    Activity activity;
    private ProgressDialog progressDialog;
    private String email;

    @Override
    protected String doInBackground(Void... voids) {
        return checkSession(voids);
    }

    @Override
    protected void onPostExecute(String result) {
        handleResult(result);
    }

    public LoadUserTask(Context context, Activity activity, String email) {
        super(context);
        this.context11 = context;
        this.activity = activity;
        this.email = email;

    }

    /**
     * Checks null and isShowing, so later calls from the callback or handleResult do nothing once
     * the dialog is gone.
     */
    void dismissDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialog(activity, R.style.StyleDialog);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("Loading...");
        progressDialog.show();

    }

    @Override
    protected String checkSession(Void... voids) {
        String resultCode = super.checkSession(voids);
        if (YearValidator.isSuccess(resultCode)) {
            // The email is written to the debug log before the request.
            logger.debug("email address : " + email);
            RestfulClient client = RestfulClient.getInstance();
            RestfulClient.setAuthToken(oauthToken);
            LoadUserCallback cb = new LoadUserCallback(this);

            client.getUser(email, cb);

        }
        return resultCode;
    }

    protected void handleResult(String result) {
        // A successful result needs nothing here because the callback finishes the flow.
        if (!YearValidator.isSuccess(result)) {
            logger.info("Strange result:" + result);

            Toast.makeText(context11, R.string.toast_oops_generic, Toast.LENGTH_SHORT).show();
            dismissDialog();
        }

    }
}
