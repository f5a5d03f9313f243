/*
 * Creates a new album, first on the server and otherwise only in the local database. onPreExecute
 * shows a non-cancelable spinner before the base setup. checkSession sends createAlbum with the
 * name, description, contributors, the device's ANDROID_ID and the visibility, and
 * CreateAlbumCallback stores the result. If the session status is rejected or the request fails,
 * createLocalAlbum inserts the album without a server key and opens AddContributorsActivity the
 * same way the callback does.
 */
package com.selletix.tasks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import com.selletix.db.AlbumDataSource;
import com.selletix.hindsites.R;
import com.selletix.restful.api.RestfulClient;
import com.selletix.ui.activity.AddContributorsActivity;
import com.selletix.utils.HindSitesLogger;
import com.selletix.utils.YearValidator;

import java.sql.SQLException;

import org.json.JSONArray;

public class CreateAlbumTask extends SessionCheckTask {
    final HindSitesLogger taskLogger = new HindSitesLogger(this.getClass().toString());
    final String albumName;
    final String albumDescription;
    final Activity activity;
    private final JSONArray contributors;
    ProgressDialog dialog;
    /**
     * Sent to the server and stored locally by createLocalAlbum; the server path stores the public
     * flag from the reply instead.
     */
    private int visibility;

    public CreateAlbumTask(Context context, String albumName, String albumDescription, JSONArray contributors, Activity activity, int visibility) {
        super(context);
        this.albumName = albumName;
        this.albumDescription = albumDescription;
        this.contributors = contributors;
        this.activity = activity;
        this.visibility = visibility;
    }

    @Override
    protected void onPreExecute() {
        dialog = new ProgressDialog(activity, R.style.StyleDialog);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage("Creating album ...");
        dialog.setCancelable(false);
        dialog.show();
        super.onPreExecute();
    }

    @Override
    protected String checkSession(Void... params) {
        String status = super.checkSession();
        if (YearValidator.isSuccess(status)) {

            RestfulClient client = RestfulClient.getInstance();
            RestfulClient.setAuthToken(oauthToken);
            CreateAlbumCallback callback = new CreateAlbumCallback(this);

            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            client.createAlbum(albumName, albumDescription, contributors, androidId, visibility, callback);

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
            taskLogger.info("Strange result:" + status);
            // Example: with no network, super.checkSession returns "999"; if
            // YearValidator.isSuccess rejects it, the album is created only locally.
            createLocalAlbum();
        }
    }

    void createLocalAlbum() {

        AlbumDataSource dataSource = AlbumDataSource.getInstance(context);

        try {
            dataSource.open();

            // get user id
            String selfEmail = dataSource.getSelfEmail();
            // Both lookups need the data source opened just above; the user found becomes the
            // album's owner, with the role id looked up by the name "admin".
            long userId = dataSource.getUserByGoogleId(selfEmail).getId();

            long roleId = dataSource.getRoleId("admin");
            /**
             * creates album
             */
            long albumId = dataSource.insertAlbum(albumName, albumDescription, null, null, userId, roleId, 0, visibility);
            /**
             * bonds user and album relation
             */
            dataSource.insertAlbumUser(userId, albumId, true);

            if (dialog != null && dialog.isShowing()) dialog.dismiss();

            Intent intent = new Intent(context, AddContributorsActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            Bundle bundle = new Bundle();
            bundle.putLong("albumID", albumId);
            bundle.putString("albumName", albumName);
            bundle.putString("albumDescription", albumDescription);

            intent.putExtras(bundle);
            activity.finish();
            context.startActivity(intent);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            dataSource.close();
        }

        // Repeats the dismissal so that the dialog also closes after a SQLException, which the
        // catch only prints; after success the dialog is already closed and the check skips it.
        if (dialog != null && dialog.isShowing()) dialog.dismiss();

    }
}
