/*
 * Pushes one album's description from the local database to the server. doInBackground runs the
 * overridden checkSession, which performs the inherited session check. When that result passes
 * YearValidator.isSuccess, it sets the auth token, loads the album and sends its server id and
 * stored description with an EditAlbumDescriptionCallback. onPostExecute hands the result string
 * to handleResult for user feedback.
 */
package com.selletix.tasks;

import android.content.Context;
import android.widget.Toast;

import com.selletix.db.Album;
import com.selletix.db.AlbumDataSource;
import com.selletix.hindsites.R;
import com.selletix.restful.api.RestfulClient;
import com.selletix.utils.HindSitesLogger;
import com.selletix.utils.YearValidator;

import java.sql.SQLException;

public class EditAlbumDescriptionTask extends SessionCheckTask {
    final Long albumId;
    final HindSitesLogger taskLogger = new HindSitesLogger(getClass().toString());

    @Override
    protected Object doInBackground(Object[] params) {
        return checkSession();
    }

    @Override
    protected void onPostExecute(Object result) {
        handleResult((String) result);
    }

    public EditAlbumDescriptionTask(Context context, Long albumId) {
        super(context);
        this.albumId = albumId;
    }

    @Override
    protected String checkSession(Void... params) {
        String result = super.checkSession();
        if (YearValidator.isSuccess(result)) {
            RestfulClient restfulClient = RestfulClient.getInstance();
            RestfulClient.setAuthToken(this.oauthToken);
            EditAlbumDescriptionCallback callback = new EditAlbumDescriptionCallback(this);
            AlbumDataSource albumDataSource = AlbumDataSource.getInstance(this.context);
            try {
                albumDataSource.open();
                Album album = albumDataSource.getAlbum(this.albumId.longValue());
                // The description is read from the database, so the new text must already be saved
                // there before the task is executed.
                restfulClient.editAlbumDescription(album.getServerAlbumId(), album.getDescription(), callback);
            } catch (SQLException e) {
                e.printStackTrace();
                // Only logged; the session result is still returned unchanged, so a passing
                // session check still counts as success in handleResult.
                taskLogger.error("Database open failed :149751");
            } finally {
                albumDataSource.close();
            }
        }
        return result;
    }

    protected void handleResult(String result) {
        // A result of "999" shows the no-internet toast; any other result failing isSuccess is
        // logged and gets the generic toast, both long.
        if (String.valueOf(999).equals(result)) {
            Toast.makeText(this.context, R.string.toast_no_internet, Toast.LENGTH_LONG).show();
        } else if (!YearValidator.isSuccess(result)) {
            taskLogger.info("Strange result:" + result);
            Toast.makeText(this.context, R.string.toast_oops_generic, Toast.LENGTH_LONG).show();
        }
    }
}
