/*
 * Sends the user's chosen cover photo to the server and, once the call returns, clears the album's
 * local cover-modified mark. After checkAuthStatus passes, editCoverPhoto receives the photo id
 * and the server album id, and then clearAlbumCoverModified runs on the local album id.
 */
package com.selletix.sync;

import android.content.Context;

import com.selletix.db.AlbumDataSource;
import com.selletix.restful.api.RestfulClient;
import com.selletix.utils.HindSitesLogger;
import com.selletix.utils.YearValidator;

import java.sql.SQLException;

import retrofit.RetrofitError;

public class CoverPhotoEditTask extends BaseSyncTask {

    /**
     * Local album id, used only for the database update; serverAlbumId is what the server call
     * needs.
     */
    private final long albumId;
    private final String coverPhotoId;
    private final HindSitesLogger logger;
    private final String serverAlbumId;
    private Context context;

    public CoverPhotoEditTask(Context context, long albumId, String serverAlbumId, String coverPhotoId) {
        this.context = context;
        this.albumId = albumId;
        logger = new HindSitesLogger(getClass().toString());
        this.coverPhotoId = coverPhotoId;
        this.serverAlbumId = serverAlbumId;
    }

    public void execute() {
        String status = checkAuthStatus(context);
        if (YearValidator.isSuccess(status)) {
            RestfulClient client = RestfulClient.getInstance();
            RestfulClient.setAuthToken(authToken);

            try {
                client.editCoverPhoto(coverPhotoId, serverAlbumId);
                AlbumDataSource dataSource = AlbumDataSource.getInstance(context);
                try {
                    dataSource.open();
                    // Runs only after editCoverPhoto returned without a RetrofitError, so a failed
                    // call leaves the local mark as it was.
                    dataSource.clearAlbumCoverModified(albumId);

                } catch (SQLException e) {
                    e.printStackTrace();
                } finally {
                    dataSource.close();
                }
            } catch (RetrofitError e) {
                e.printStackTrace();
                logger.error("Total Fail: edit cover photo :43311434");
            }
        } else {
            logger.info("Strange result:" + status);
        }
    }
}
