/*
 * Sends an invite for a contact to contribute to an album. doInBackground runs the session check
 * and, on success, calls the email or phone endpoint, with InviteContributorCallback handling the
 * reply. inviteMethod chooses the endpoint by its status, and its message is passed as the first
 * argument. showResult reacts only to a failed session check; the callback handles failures of the
 * invite itself.
 */
package com.selletix.tasks;

import android.content.Context;
import android.widget.Button;
import android.widget.Toast;

import com.selletix.db.ContactEntry;
import com.selletix.db.SyncStatus;
import com.selletix.hindsites.R;
import com.selletix.restful.api.RestfulClient;
import com.selletix.utils.HindSitesLogger;
import com.selletix.utils.YearValidator;

public class InviteContributorTask extends SessionCheckTask {
    /**
     * The same Context given to super; the callback uses it for toasts and for the album data
     * source.
     */
    final Context callerContext;
    final HindSitesLogger logger = new HindSitesLogger(getClass().toString());
    String albumId;
    private Button button;
    /**
     * Read by InviteContributorCallback for the contact ID when the invite is stored.
     */
    ContactEntry invitee;
    private SyncStatus inviteMethod;

    public InviteContributorTask(Context context, SyncStatus inviteMethod, ContactEntry invitee, Button button, String albumId) {

        super(context);
        this.callerContext = context;
        this.button = button;
        this.invitee = invitee;
        this.inviteMethod = inviteMethod;
        this.albumId = albumId;
    }


    @Override
    protected Object doInBackground(Object[] params) {
        return checkSession();
    }

    @Override
    protected void onPostExecute(Object o) {
        showResult((String) o);
    }

    @Override
    protected String checkSession(Void... params) {
        String result = super.checkSession();
        if (YearValidator.isSuccess(result)) {
            RestfulClient client = RestfulClient.getInstance();
            RestfulClient.setAuthToken(oauthToken);

            InviteContributorCallback inviteUserCallback = new InviteContributorCallback(this);
            // STATUS_IDLE selects the email endpoint; any other status selects the phone endpoint.
            if (inviteMethod.getStatus() == SyncStatus.STATUS_IDLE) {
                client.inviteUserToContributeByEmail(inviteMethod.getMessage(), albumId, invitee.getName(), inviteUserCallback);
            } else {
                client.inviteUserToContributeByPhone(inviteMethod.getMessage(), albumId, invitee.getName(), inviteUserCallback);

            }
        }
        // Returns the session result, not the invite result; the invite's outcome arrives later
        // through the callback.
        return result;
    }

    protected void showResult(String result) {
        // A successful session check does nothing here; the button keeps whatever state it had.
        if (!YearValidator.isSuccess(result)) {
            logger.debug(" Strange result " + result);
            Toast.makeText(callerContext, R.string.toast_oops_generic, Toast.LENGTH_SHORT).show();
            resetButton();
        }
    }

    /**
     * Puts the button back to its "INVITE" text, accent color and bordered background. It changes
     * views, so it must be called on the UI thread.
     */
    void resetButton(){
        button.setText("INVITE");
        button.setTextColor(context.getResources().getColor(R.color.accent));
        button.setBackground(context.getResources().getDrawable(R.drawable.button_border));
    }
}
