/*
 * Adds the given viewers to an album on the server and then opens that album. onPreExecute shows a
 * non-cancelable spinner, but only when the network is up. checkSession runs from doInBackground;
 * when the session status is accepted it sends addViewers with an AddViewersCallback, which later
 * requests album info through the callback field. handleResult runs on the main thread and acts
 * only on rejected statuses. The dialog, logger, album id and activity are package-visible so the
 * callbacks can reach them.
 */
package com.selletix.tasks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.selletix.hindsites.MainActivity;
import com.selletix.hindsites.R;
import com.selletix.restful.api.RestfulClient;
import com.selletix.restful.model.Album;
import com.selletix.utils.HindSitesLogger;
import com.selletix.utils.NetworkUtils;
import com.selletix.utils.YearValidator;

import org.json.JSONArray;

import retrofit.Callback;

public class AddViewersTask extends SessionCheckTask {
    final HindSitesLogger taskLogger = new HindSitesLogger(this.getClass().toString());
    final String albumId;
    ProgressDialog dialog;
    final Activity activity;
    /**
     * Created with the task so that AddViewersCallback can hand it to getAlbumInfo once the
     * viewers are added; ViewerAlbumInfoCallback then uses the returned album to open it.
     */
    Callback<Album> callback = new ViewerAlbumInfoCallback(this);

    private final JSONArray viewers;

    public AddViewersTask(Context context, String albumId, JSONArray viewers, Activity activity) {
        super(context);
        this.albumId = albumId;
        this.viewers = viewers;
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (NetworkUtils.isNetworkAvailable(context)) {
            // The dialog stays null when the device is offline, so each place that dismisses it
            // checks for null first.
            dialog = new ProgressDialog(activity, R.style.StyleDialog);
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialog.setCancelable(false);
            dialog.setMessage(" Adding you as a viewer to invited album...");
            dialog.show();
        }
    }

    @Override
    protected String checkSession(Void... params) {
        String status = super.checkSession(params);
        // The server is contacted only when YearValidator.isSuccess accepts the session status.
        // Otherwise the status is returned unchanged for handleResult.
        if (YearValidator.isSuccess(status)) {

            RestfulClient client = RestfulClient.getInstance();
            // setAuthToken is static, so the token that super.checkSession just read applies to
            // the shared client before addViewers is sent.
            RestfulClient.setAuthToken(oauthToken);

            AddViewersCallback viewersCallback = new AddViewersCallback(this, client);

            if (NetworkUtils.isNetworkAvailable(context)) {
                client.addViewers(albumId, viewers, viewersCallback);
            } else {
                // Offline, handleResult gives the no-internet handling on the main thread.
                status = String.valueOf(999);
            }
        }
        return status;
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        // Calls checkSession directly, bypassing the base class's doInBackground(Void...) path;
        // the status string becomes the task result passed to onPostExecute.
        return checkSession();
    }

    @Override
    protected void onPostExecute(Object o) {
        handleResult((String) o);
    }

    protected void handleResult(String status) {
        if (!YearValidator.isSuccess(status)) {
            taskLogger.info("Strange result:" + status);
            if (dialog != null) {
                dialog.dismiss();
            }
            // SessionCheckTask returns 999 for no network or a null context, as checkSession does
            // when offline. Other rejected statuses, such as 0 for a missing token, are only
            // logged.
            if (status.equals(String.valueOf(999))) {
                Toast.makeText(context, R.string.toast_no_internet, Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(context, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(intent);
                activity.finish();
            }
        }
    }

}
