/*
 * Runs the session check first and sends a request only if it succeeds. The request is picked by
 * whether a code was given. handleResult reports only session-check failures, because the server's
 * reply goes to PhoneVerificationCallback.
 */
package com.selletix.tasks;

import android.content.Context;
import android.widget.Toast;

import com.selletix.hindsites.R;
import com.selletix.restful.api.RestfulClient;
import com.selletix.ui.activity.ProfileActivity;
import com.selletix.utils.HindSitesLogger;
import com.selletix.utils.YearValidator;

/**
 * Verifies the user's phone number. Without a code it asks the server to text a verification code
 * to phoneNumber; with one it submits that code. PhoneVerificationCallback handles both replies.
 */
public class PhoneVerificationTask extends SessionCheckTask {
    final HindSitesLogger logger = new HindSitesLogger(getClass().toString());
    final ProfileActivity activity;
    final String phoneNumber;
    final String code;

    public PhoneVerificationTask(Context context, ProfileActivity activity, String phoneNumber, String code) {
        super(context);
        this.activity = activity;
        this.phoneNumber = phoneNumber;
        this.code = code;
    }

    @Override
    protected String checkSession(Void... params) {
        // The session check must succeed first; oauthToken is used below only in that case.
        String result = super.checkSession();

        if (YearValidator.isSuccess(result)) {
            RestfulClient restfulClient = RestfulClient.getInstance();
            // Sets the token on RestfulClient statically, before either request is sent.
            RestfulClient.setAuthToken(oauthToken);
            PhoneVerificationCallback callback = new PhoneVerificationCallback(this);
            if (code == null) {
                restfulClient.resendVerificationCode(phoneNumber, callback);
            } else {
                restfulClient.sendVerificationCode(code, callback);
            }
        }
        // handleResult receives the session-check result, not the server's reply.
        return result;
    }

    @Override
    protected void handleResult(String result) {
        // Result 999 shows the no-internet toast. Any other result that is not a success gets a
        // generic toast. A success shows nothing here.
        if (String.valueOf(999).equals(result)) {
            Toast.makeText(context, R.string.toast_no_internet, Toast.LENGTH_LONG).show();
        } else if (!YearValidator.isSuccess(result)) {
            logger.warn("Strange result:" + result);
            Toast.makeText(context, R.string.toast_oops_generic, Toast.LENGTH_SHORT).show();
        }
    }
}
