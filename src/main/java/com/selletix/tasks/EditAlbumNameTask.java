/*
 * Pushes one album's name from the local database to the server. The overridden checkSession, run
 * by doInBackground, performs the inherited session check. When its result passes
 * YearValidator.isSuccess, it sets the auth token, loads the album and sends its server id and
 * stored name with an EditAlbumNameCallback. onPostExecute then hands the result to handleResult.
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

public class EditAlbumNameTask extends SessionCheckTask {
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

    public EditAlbumNameTask(Context context, Long albumId) {
        super(context);
        this.albumId=albumId;
    }

    @Override
    protected String checkSession(Void... params) {
        String result = super.checkSession();
        if (YearValidator.isSuccess(result)) {
            RestfulClient restfulClient = RestfulClient.getInstance();
            RestfulClient.setAuthToken(this.oauthToken);
            EditAlbumNameCallback callback = new EditAlbumNameCallback(this);
            AlbumDataSource albumDataSource = AlbumDataSource.getInstance(this.context);
            try {
                albumDataSource.open();
                Album album = albumDataSource.getAlbum(this.albumId.longValue());
                // The name comes from the database, so the caller must save the new name there
                // before executing the task.
                restfulClient.editAlbumName(album.getServerAlbumId(), album.getAlbumName(), callback);
            } catch (SQLException e) {
                e.printStackTrace();
                // Database errors are logged, but the session result is returned unchanged.
                taskLogger.error("Database open failed :149751");
            } finally {
                albumDataSource.close();
            }
        }
        return result;
    }

    protected void handleResult(String result) {
        // A "999" result shows the no-internet toast; other non-success results are only logged,
        // with no toast, unlike the description task.
        if (String.valueOf(999).equals(result)) {
            Toast.makeText(this.context, R.string.toast_no_internet, Toast.LENGTH_LONG).show();
        } else if (!YearValidator.isSuccess(result)) {
            taskLogger.info("Strange result:" + result);
        }
    }
}
