/*
 * Sends a new visibility for one local album to the server, driven by a Switch in
 * MyAlbumsSettings. onPreExecute shows a spinner. checkSession checks the session, looks up the
 * server key for the local album id and sends changeAlbumPrivacy with a ChangePrivacyCallback,
 * which either updates the local row or calls revertSwitch. A rejected session status or a
 * database error reaches handleResult on the main thread and also reverts the switch.
 */
package com.selletix.tasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Switch;
import android.widget.Toast;

import com.selletix.db.AlbumDataSource;
import com.selletix.hindsites.R;
import com.selletix.restful.api.RestfulClient;
import com.selletix.ui.activity.MyAlbumsSettings;
import com.selletix.utils.HindSitesLogger;
import com.selletix.utils.YearValidator;

import java.sql.SQLException;

public class ChangePrivacyTask extends SessionCheckTask {

    /**
     * Local database id; ChangePrivacyCallback uses it to store the new public flag after the
     * server accepts the change.
     */
    final long albumId;
    final HindSitesLogger taskLogger = new HindSitesLogger(this.getClass().toString());
    private final int visibility;
    private final MyAlbumsSettings settingsActivity;
    private ProgressDialog dialog;
    /**
     * The toggle button actually changed
     */
    private final Switch toggle;

    public ChangePrivacyTask(Context context, int visibility, MyAlbumsSettings settingsActivity, long albumId, Switch toggle) {
        super(context);
        this.visibility = visibility;
        this.settingsActivity = settingsActivity;
        this.albumId = albumId;
        this.toggle = toggle;

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        dialog = new ProgressDialog(settingsActivity, R.style.StyleDialog);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setCancelable(false);
        dialog.setMessage("Updating preferences...");
        dialog.show();

    }

    @Override
    protected String checkSession(Void... params) {
        String status = super.checkSession();
        if (YearValidator.isSuccess(status)) {

            RestfulClient client = RestfulClient.getInstance();
            RestfulClient.setAuthToken(oauthToken);

            ChangePrivacyCallback callback = new ChangePrivacyCallback(this);
            AlbumDataSource dataSource = AlbumDataSource.getInstance(context);
            try {
                dataSource.open();
                // The value returned by getServerAlbumId is sent to the server as the album key.
                String albumKey = dataSource.getServerAlbumId(albumId);
                client.changeAlbumPrivacy(albumKey, visibility, callback);

            } catch (SQLException e) {
                e.printStackTrace();
                // Replaces the status, so the request is not sent and handleResult handles the
                // failure on the main thread.
                status = "database_error";
            }

        }
        return status;
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        return checkSession();
    }

    @Override
    protected void onPostExecute(Object o) {
        handleResult((String) o);
    }

    protected void handleResult(String status) {
        if (!YearValidator.isSuccess(status)) {
            revertSwitch();
        }
    }

    void revertSwitch() {
        // The listener is removed while the switch is set back, so the programmatic change does
        // not reach checkedListener; it is reattached once the state is restored.
        toggle.setOnCheckedChangeListener(null);
        // Example: a request with visibility 0 puts the switch back to checked, and any other
        // value puts it back to unchecked.
        if(visibility==0){
            toggle.setChecked(true);
        }else{
            toggle.setChecked(false);
        }
        toggle.setOnCheckedChangeListener(settingsActivity.checkedListener);
        dismissDialog();
        Toast.makeText(context, R.string.toast_oops_generic, Toast.LENGTH_SHORT).show();
    }

    final void dismissDialog() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }

}
