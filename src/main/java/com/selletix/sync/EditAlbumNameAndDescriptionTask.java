/*
 * Sends an album's name and description in one request and then clears both local modified flags.
 * AlbumSyncTask uses it when both flags are set. It follows the same path as the single-field
 * tasks: an auth check, one REST call, then the flag clear, which is skipped if the call throws a
 * RetrofitError.
 */
package com.selletix.sync;

import android.content.Context;

import com.selletix.db.AlbumDataSource;
import com.selletix.restful.api.RestfulClient;
import com.selletix.utils.HindSitesLogger;
import com.selletix.utils.YearValidator;

import java.sql.SQLException;

import retrofit.RetrofitError;

public class EditAlbumNameAndDescriptionTask extends BaseSyncTask {

    private final HindSitesLogger logger;
    private final long albumId;
    private final String description;
    private final String title;
    private final String name;
    private Context context;

    public EditAlbumNameAndDescriptionTask(Context context, long albumId, String albumName, String description, String albumServerId) {
        this.context = context;
        this.albumId = albumId;
        logger = new HindSitesLogger(this.getClass().toString());
        // The fields are filled crosswise: name holds the server id, description holds the album
        // name, and title holds the description. So the request below passes the server id, album
        // name and description in that order.
        this.name = albumServerId;
        this.description = albumName;
        this.title = description;
    }

    @Override
    public void syncToServer() {
        String status = checkAuthStatus(context);
        // A status that fails isSuccess sends nothing and leaves both flags set.
        if(YearValidator.isSuccess(status) == true) {
            RestfulClient restfulClient = RestfulClient.getInstance();
            RestfulClient.setAuthToken(authToken);
            try {
                restfulClient.editAlbumNameAndDescription(name, description, title);
                AlbumDataSource albumDataSource = AlbumDataSource.getInstance(context);
                try {
                    albumDataSource.open();
                    // Both flags are cleared together after the single request. An SQLException
                    // leaves them set, and the request repeats on the next sync.
                    albumDataSource.clearAlbumNameModified(albumId);
                    albumDataSource.clearAlbumDescriptionModified(albumId);
                } catch (SQLException e) {
                    e.printStackTrace();
                } finally {
                    albumDataSource.close();
                }
            } catch (RetrofitError error) {
                error.printStackTrace();
                logger.error("Total Fail: edit album name and description :13434");
            }
        }else{
            logger.info("Strange result:" + status);
        }
    }
}
