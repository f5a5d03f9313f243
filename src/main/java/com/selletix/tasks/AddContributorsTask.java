/*
 * Sends a contributor list for one locally stored album to the server. doInBackground runs the
 * overridden checkSession, which first performs the inherited session check. Only if that result
 * passes YearValidator.isSuccess does it set the auth token, read the album's server id from the
 * local database and issue addContributors with an AddContributorsCallback. onPostExecute passes
 * the result string to handleResult, which reacts only to non-success results.
 */
package com.selletix.tasks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import com.selletix.db.Album;
import com.selletix.db.AlbumDataSource;
import com.selletix.hindsites.R;
import com.selletix.restful.api.RestfulClient;
import com.selletix.utils.HindSitesLogger;
import com.selletix.utils.YearValidator;

import java.sql.SQLException;

import org.json.JSONArray;

public class AddContributorsTask extends SessionCheckTask {
    final HindSitesLogger taskLogger = new HindSitesLogger(getClass().toString());
    final Context context2;
    final Long albumId;
    final JSONArray contributors;
    /**
     * Set only by the five-argument constructor; with the three-argument one both stay null, and
     * handleResult checks the dialog for null before dismissing it.
     */
    ProgressDialog progressDialog;
    Activity activity;


    @Override
    protected Object doInBackground(Object[] params) {
        return checkSession();
    }

    @Override
    protected void onPostExecute(Object result) {
        handleResult((String) result);
    }

    public AddContributorsTask(Context context, Long albumId, JSONArray contributors) {
        super(context);
        this.context2 = context;
        this.albumId = albumId;
        this.contributors=contributors;
    }

    public AddContributorsTask(Context context, Long albumId, JSONArray contributors, ProgressDialog progressDialog, Activity activity) {
        super(context);
        this.context2 = context;
        this.albumId = albumId;
        this.contributors=contributors;
        this.progressDialog = progressDialog;
        this.activity = activity;
    }

    @Override
    protected String checkSession(Void... params) {
        String result = super.checkSession(params);
        if (YearValidator.isSuccess(result)) {
            RestfulClient restfulClient = RestfulClient.getInstance();
            RestfulClient.setAuthToken(oauthToken);
            AddContributorsCallback callback = new AddContributorsCallback(this);
            AlbumDataSource albumDataSource = AlbumDataSource.getInstance(context2);
            try {
                albumDataSource.open();
                Album album = albumDataSource.getAlbum(albumId.longValue());
                // The request takes a Retrofit callback, so the server reply is handled later by
                // AddContributorsCallback; the value returned here reflects only the session check
                // and the database read.
                restfulClient.addContributors(album.getServerAlbumId(), contributors, callback);
            } catch (SQLException e) {
                e.printStackTrace();
                // A database failure replaces the session result with "database_error", which is
                // what then reaches handleResult.
                result = "database_error";
            } finally {
                albumDataSource.close();
            }
        }
        return result;
    }

    protected void handleResult(final String result) {
        // On a non-success result the dialog, if showing, is dismissed and a short generic toast
        // is shown, using the Context held by the superclass; a success result does nothing here.
        if (!YearValidator.isSuccess(result)) {
            taskLogger.info("Strange result:" + result);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            Toast.makeText(context, R.string.toast_oops_generic, Toast.LENGTH_SHORT).show();
        }
    }
}
