/*
 * Pushes a renamed album to the server and clears its local name-modified flag once the request
 * succeeds. A RetrofitError skips the clear, so the rename is sent again on the next sync.
 */
package com.selletix.sync;

import android.content.Context;

import com.selletix.db.AlbumDataSource;
import com.selletix.restful.api.RestfulClient;
import com.selletix.utils.HindSitesLogger;
import com.selletix.utils.YearValidator;

import java.sql.SQLException;

import retrofit.RetrofitError;

public class EditAlbumNameTask extends BaseSyncTask {

    private final HindSitesLogger logger;
    private final String description;
    private final long albumId;
    private final String name;
    private Context context;

    public EditAlbumNameTask(Context context, long albumId, String albumName, String albumServerId) {
        this.context = context;
        this.albumId = albumId;
        logger = new HindSitesLogger(this.getClass().toString());
        // name holds the server id and description holds the new album name. Both go to
        // editAlbumName in that order.
        this.name = albumServerId;
        this.description = albumName;
    }

    @Override
    public void syncToServer() {
        String status = checkAuthStatus(context);

        // When the status fails isSuccess, nothing is sent and the name flag stays set.
        if(YearValidator.isSuccess(status) == true) {
            RestfulClient restfulClient = RestfulClient.getInstance();
            RestfulClient.setAuthToken(authToken);
            try {
                restfulClient.editAlbumName(name, description);
                AlbumDataSource albumDataSource = AlbumDataSource.getInstance(context);
                try {
                    albumDataSource.open();
                    // Only the name flag is cleared here. A pending description or cover edit
                    // keeps its own flag.
                    albumDataSource.clearAlbumNameModified(albumId);
                } catch (SQLException e) {
                    e.printStackTrace();
                } finally {
                    albumDataSource.close();
                }
            } catch (RetrofitError error) {
                error.printStackTrace();
                logger.error("Total Fail: edit album name  :433435599");
            }
        }else{
            logger.info("Strange result:" + status);
        }
    }
}
