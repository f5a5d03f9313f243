/*
 * Runs the session check and, when it passes, asks the server to let the current user exit an
 * album; ExitAlbumCallback handles the reply. onPreExecute shows a non-cancelable spinner,
 * doInBackground runs checkSession, and onPostExecute hands its string to handleResult.
 * checkSession opens the local database only to turn the local album id into the server album id
 * for the request. The callback shares the progress dialog and closes it once the server answers;
 * handleResult closes it only when the session check or the database step failed.
 */
package com.selletix.tasks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import com.selletix.db.AlbumDataSource;
import com.selletix.hindsites.R;
import com.selletix.restful.api.RestfulClient;
import com.selletix.utils.HindSitesLogger;
import com.selletix.utils.YearValidator;

import java.sql.SQLException;

public class ExitAlbumTask extends SessionCheckTask {
    final HindSitesLogger logger = new HindSitesLogger(getClass().toString());
    final long albumId;
    final Activity activity;
    /**
     * Created in onPreExecute, and dismissed either by handleResult or by ExitAlbumCallback.
     */
    ProgressDialog progressDialog;

    @Override
    protected Object doInBackground(Object[] _inputs) {
        return checkSession();
    }

    @Override
    protected void onPostExecute(Object _result) {
        handleResult(
                (String) _result);
    }

    /**
     * _albumId must not be null, because it is unboxed into the long field.
     */
    public ExitAlbumTask(Context _context, Long _albumId, Activity _activity) {
        super(_context);

        this.albumId = _albumId;
        this.activity = _activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialog(activity, R.style.StyleDialog);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("Exiting album. Please Wait ...");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    protected String checkSession(Void... _params) {
        String result = super.checkSession();

        if (YearValidator.isSuccess(result)) {

            RestfulClient restfulClient = RestfulClient.getInstance();
            // The token from the session check is set before the callback and the request are
            // built.
            RestfulClient.setAuthToken(oauthToken);
            retrofit.Callback callback = new ExitAlbumCallback(this);

            final AlbumDataSource albumDataSource = AlbumDataSource.getInstance(context);

            try {
                albumDataSource.open();
                // The Callback form of the Retrofit call queues the request and returns at once;
                // the reply later arrives in ExitAlbumCallback.
                restfulClient.exitAlbum(albumDataSource
                                .getAlbum(albumId).getServerAlbumId(),
                        "exit",
                        callback);

            } catch (SQLException e) {
                e.printStackTrace();
                logger.error("Database failed to open :4547777");
                // Replacing the result sends a database failure down the same path in handleResult
                // as a failed session check, as long as YearValidator.isSuccess rejects
                // "database_error".
                result = "database_error";
            } finally {
                albumDataSource.close();
            }
        }

        return result;
    }

    /**
     * Acts only on failures; on success the dialog stays open until ExitAlbumCallback closes it.
     */
    protected void handleResult(String result) {
        if (!YearValidator.isSuccess(result)) {
            logger.warn("Strange result:" + result);

            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
            Toast.makeText(context, R.string.toast_oops_generic,
                    Toast.LENGTH_SHORT).show();
            logger.warn("error");
        }
    }
}
