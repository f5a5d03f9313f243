/*
 * Sends one album's cover from the local database to the server. doInBackground runs the
 * overridden checkSession, which performs the inherited session check. When the result passes
 * YearValidator.isSuccess, it sets the auth token, loads the album and sends its server id and
 * cover string with an EditCoverPhotoCallback. handleResult reacts to the returned string once the
 * task finishes.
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

public class EditCoverPhotoTask extends SessionCheckTask {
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

    public EditCoverPhotoTask(Context context, Long albumId) {
        super(context);
        this.albumId = albumId;
    }

    @Override
    protected String checkSession(Void... params) {
        String result = super.checkSession();
        if (YearValidator.isSuccess(result)) {
            RestfulClient restfulClient = RestfulClient.getInstance();
            RestfulClient.setAuthToken(this.oauthToken);
            AlbumDataSource albumDataSource = AlbumDataSource.getInstance(this.context);
            EditCoverPhotoCallback callback = new EditCoverPhotoCallback(this);
            try {
                albumDataSource.open();
                Album album = albumDataSource.getAlbum(this.albumId.longValue());
                // The cover is whatever string the album row holds, so the new cover must be
                // stored there before the task runs.
                String coverPhoto = album.getCover();
                restfulClient.editCoverPhoto(album.getServerAlbumId(), coverPhoto, callback);
            } catch (SQLException e) {
                e.printStackTrace();
                // Only logged; the session result still reaches handleResult unchanged.
                taskLogger.error("Database open failed :144788251");
            } finally {
                albumDataSource.close();
            }
        }
        return result;
    }

    protected void handleResult(String result) {
        // "999" shows a long no-internet toast; other non-success results are only logged.
        if (String.valueOf(999).equals(result)) {
            Toast.makeText(this.context, R.string.toast_no_internet, Toast.LENGTH_LONG).show();
        } else if (!YearValidator.isSuccess(result)) {
            taskLogger.info("Strange result:" + result);
        }
    }
}
