/*
 * Follows a user through two server calls once the session check passes. checkSession looks the
 * user up by key with a UserLookupCallback. That callback stores the email in followerEmail and
 * sends the follow request with followCallback. FollowCallback then opens the profile. showError
 * is the shared error path for a rejected session result and for both callbacks.
 */
package com.selletix.tasks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import com.selletix.hindsites.R;
import com.selletix.restful.api.RestfulClient;
import com.selletix.restful.model.StatusResponse;
import com.selletix.utils.HindSitesLogger;
import com.selletix.utils.NetworkUtils;
import com.selletix.utils.YearValidator;

import retrofit.Callback;

public class FollowUserTask extends SessionCheckTask {


    String followerEmail;
    ProgressDialog progressDialog;


    private String cachedValue = null;
    final HindSitesLogger taskLogger = new HindSitesLogger(getClass().toString());

    /**
     * Created at construction with this task. UserLookupCallback reuses it for the follow request,
     * so it exists before checkSession runs.
     */
    Callback<StatusResponse> followCallback = new FollowCallback(this);
    private String userKey;
    private final Context callerContext;
    /**
     * The dialog is attached to this activity, and FollowCallback starts the profile from it and
     * then finishes it.
     */
    final Activity activity;


    public FollowUserTask(Context context, String userKey, Activity activity) {
        super(context);
        this.userKey = userKey;
        this.callerContext = context;
        this.activity = activity;
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // Without a network no dialog is created and progressDialog stays null, so every dismissal
        // checks for null first.
        if (NetworkUtils.isNetworkAvailable(context)) {
            progressDialog = new ProgressDialog(activity, R.style.StyleDialog);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage("Adding you as a follower...");
            progressDialog.show();
        }
    }

    @Override
    protected String checkSession(Void... arg0) {
        final String result = super.checkSession();
        // The lookup starts only when YearValidator.isSuccess accepts the session result. The auth
        // token is set on the shared client before the request goes out.
        if (YearValidator.isSuccess(result)) {
            final RestfulClient client = RestfulClient.getInstance();
            RestfulClient.setAuthToken(oauthToken);
            final UserLookupCallback userLookupCallback = new UserLookupCallback(this, client);
            client.getUserByKey(userKey, userLookupCallback);
        }

        return result;
    }

    @Override
    protected void handleResult(String result) {
        // Only a rejected session result is handled here. Reply errors reach showError through the
        // two callbacks.
        if (!YearValidator.isSuccess(result)) {
            showError();
        }
    }

    void showError() {
        Toast.makeText(callerContext, R.string.toast_oops_generic, Toast.LENGTH_SHORT)
                .show();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }


}
