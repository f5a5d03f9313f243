/*
 * Refreshes which local contacts the signed-in user follows, then opens the contacts screen.
 * onPreExecute shows a spinner; doInBackground checks the session and, if valid, sends a following
 * request for the self email stored in the database, whose ContactsSyncCallback flags each contact
 * and calls openContacts. If the session check fails, onPostExecute toasts a no-internet message
 * and calls openContacts itself.
 */
package com.selletix.tasks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.selletix.db.AlbumDataSource;
import com.selletix.hindsites.R;
import com.selletix.restful.api.RestfulClient;
import com.selletix.restful.model.Invitee;
import com.selletix.ui.activity.ContactsActivity;
import com.selletix.utils.YearValidator;

import java.sql.SQLException;
import java.util.List;

public class FollowingSyncTask extends SessionCheckTask {


    /**
     * Created in onPreExecute and dismissed by openContacts from either the callback or the error
     * path.
     */
    private ProgressDialog progressDialog;
    private Activity activity;

    @Override
    protected Object doInBackground(Object[] params) {
        return checkSession();
    }


    @Override
    protected void onPostExecute(Object object) {
        showSyncError((String) object);
    }


    public FollowingSyncTask(Context context, Activity activity) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {

        // The spinner is built on the activity rather than the plain context, since a dialog needs
        // a window.
        progressDialog =
                new ProgressDialog(activity, R.style.StyleDialog);
        progressDialog
                .setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("Loading ...");
        progressDialog.show();
        super.onPreExecute();
    }

    @Override
    protected String checkSession(Void... params) {

        final String result = super.checkSession(params);

        final boolean sessionValid = YearValidator.isSuccess(result);

        if (sessionValid) {

            RestfulClient restfulClient = RestfulClient.getInstance();
            // The token is set on the shared client before the request so the call carries the
            // session.
            RestfulClient.setAuthToken(oauthToken);
            ContactsSyncCallback success = new ContactsSyncCallback(this);
            logger.debug(" get following ");
            AlbumDataSource db = AlbumDataSource.getInstance(context);
            try {
                db.open();
                // The request is asynchronous; this method returns before the response reaches
                // ContactsSyncCallback.
                restfulClient.getFollowing(db.getSelfEmail(), success);
            } catch (SQLException sqle) {
                sqle.printStackTrace();
            }
        }

        return result;
    }

    // 1 when the email is in the list, otherwise 0
    int isFollowedBy(List<Invitee> users, String email) {
        int result = 0;
        for (Invitee user : users) {
            // Exact, case-sensitive match; the loop stops at the first hit.
            if (user.getEmail().equals(email)) {
                result = 1;
                break;
            }
        }

        return result;
    }

    protected void showSyncError(String result) {
        if (!YearValidator.isSuccess(result)) {
            logger.debug("Strange result " + result);
            Toast.makeText(context, R.string.toast_no_internet, Toast.LENGTH_SHORT).show();
            openContacts();
        }
    }

    void openContacts() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        Intent intent = new Intent(context, ContactsActivity.class);
        activity.startActivity(intent);
    }

}
