/*
 * Sends one album's description to the server and then clears its local description-modified flag.
 * syncToServer checks auth and calls editAlbumDescription with the server id and the text. It
 * clears the flag only after that call returns without a RetrofitError, so a failed request is
 * sent again on a later sync.
 */
package com.selletix.sync;

import android.content.Context;

import com.selletix.db.AlbumDataSource;
import com.selletix.restful.api.RestfulClient;
import com.selletix.utils.HindSitesLogger;
import com.selletix.utils.YearValidator;

import java.sql.SQLException;

import retrofit.RetrofitError;

public class EditAlbumDescriptionTask extends BaseSyncTask {

    private final HindSitesLogger logger;
    private final String description;
    private final long albumId;
    private final String name;
    private Context context;

    public EditAlbumDescriptionTask(Context context, long albumId, String albumName, String albumServerId) {
        this.context = context;
        this.albumId = albumId;
        logger = new HindSitesLogger(this.getClass().toString());
        // The constructor stores albumServerId in name and albumName in description. Callers pass
        // the album's description text as albumName.
        this.name = albumServerId;
        this.description = albumName;
    }

    @Override
    public void syncToServer() {
        String status = checkAuthStatus(context);
        // Only a status passing isSuccess lets the edit go out. Any other status is just
        // logged, and the dirty flag stays set.
        if (YearValidator.isSuccess(status) == true) {
            RestfulClient restfulClient = RestfulClient.getInstance();
            // The inherited authToken is set on the shared RestfulClient instance before the
            // request.
            RestfulClient.setAuthToken(authToken);
            try {
                restfulClient.editAlbumDescription(name, description);
                AlbumDataSource albumDataSource = AlbumDataSource.getInstance(context);
                try {
                    albumDataSource.open();
                    // If clearing throws SQLException, the flag stays set and the same description
                    // is sent again on the next sync.
                    albumDataSource.clearAlbumDescriptionModified(albumId);
                } catch (SQLException e) {
                    e.printStackTrace();
                } finally {
                    albumDataSource.close();
                }

            } catch (RetrofitError error) {
                error.printStackTrace();
                logger.error("Total Fail: edit album description : 21434");
            }
        }else{
            logger.info("Strange result:" + status);
        }
    }
}
