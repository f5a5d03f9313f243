/*
 * Sends an invite for a contact to join the app, with no album involved. doInBackground runs the
 * session check and, on success, calls the email or phone endpoint, with InviteUserCallback
 * handling the reply. inviteMethod chooses the endpoint by its status, and its message is passed
 * as the first argument. showResult reacts only to a failed session check; the callback handles
 * failures of the invite itself.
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

public class InviteUserTask extends SessionCheckTask {
    /**
     * The same Context given to super; the callback uses it for toasts and for the album data
     * source.
     */
    final Context callerContext;
    final HindSitesLogger logger = new HindSitesLogger(getClass().toString());
    private Button button;
    /**
     * InviteUserCallback reads its contact ID and sets its type after a successful invite.
     */
    ContactEntry invitee;
    private SyncStatus inviteMethod;

    public InviteUserTask(Context context, SyncStatus inviteMethod, ContactEntry invitee, Button button) {

        super(context);
        this.callerContext = context;
        this.button = button;
        this.invitee = invitee;
        this.inviteMethod = inviteMethod;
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

            InviteUserCallback inviteUserCallback = new InviteUserCallback(this);
            // STATUS_IDLE selects the email endpoint; any other status selects the phone endpoint.
            if (inviteMethod.getStatus() == SyncStatus.STATUS_IDLE) {
                client.inviteUserByEmail(inviteMethod.getMessage(), invitee.getName(), inviteUserCallback);
            } else {
                client.inviteUserByPhone(inviteMethod.getMessage(), invitee.getName(), inviteUserCallback);

            }
        }
        // Returns the session result; the invite's own outcome arrives later through the callback.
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
