/*
 * Uploads an album that so far exists only locally and links the local row to the new server copy.
 * It reads the album's name and description, sends them with the contributor emails and the device
 * ANDROID_ID to createAlbum, stores the returned key as the album's server id, and then runs
 * AlbumInfoSync to pull the server state into the local row.
 */
package com.selletix.sync;

import android.content.ContentProviderClient;
import android.content.Context;
import android.provider.Settings;

import com.selletix.db.Album;
import com.selletix.db.AlbumDataSource;
import com.selletix.restful.api.RestfulClient;
import com.selletix.utils.HindSitesLogger;
import com.selletix.utils.YearValidator;

import java.sql.SQLException;

import org.json.JSONArray;

import retrofit.RetrofitError;

public class AlbumCreateTask extends BaseSyncTask {

    private final long albumId;
    /**
     * Contributor list built by HindSitesSyncAdapter.syncAlbum from the subtitles of the album's
     * active local users.
     */
    private final JSONArray contributors;
    /**
     * Handed on to AlbumInfoSync once the server id is stored.
     */
    private final ContentProviderClient providerClient;
    private Context context;
    private final HindSitesLogger logger = new HindSitesLogger(getClass().toString());

    public AlbumCreateTask(Context context, long id, JSONArray contributors, ContentProviderClient providerClient) {
        this.context = context;
        this.albumId = id;
        this.contributors = contributors;
        this.providerClient = providerClient;
    }

    public void execute() {
        String status = checkAuthStatus(context);
        // Continues only when the status string passes YearValidator.isSuccess. Any other status is
        // just logged.
        if (YearValidator.isSuccess(status)) {
            String androidId;
            final RestfulClient client = RestfulClient.getInstance();
            RestfulClient.setAuthToken(authToken);

            AlbumDataSource dataSource = AlbumDataSource.getInstance(context);
            try {
                dataSource.open();
                Album album = dataSource.getAlbum(albumId);
                androidId = Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
                try {
                    com.selletix.restful.model.Album responseAlbum = client.createAlbum(
                            album.getAlbumName(), album.getDescription(), contributors, androidId
                    );
                    // A null response leaves the local album without a server id.
                    if (responseAlbum != null) {
                        String serverId = responseAlbum.getKey();
                        try {
                            // Storing the key first means the AlbumInfoSync that follows runs on
                            // an album that already has its server id.
                            dataSource.open();
                            dataSource.setServerAlbumId(serverId, albumId);
                            new AlbumInfoSync(context, providerClient, albumId).run();
                        } catch (SQLException e) {
                            e.printStackTrace();
                        } finally {
                            dataSource.close();
                        }
                    }

                } catch (RetrofitError e) {
                    // A failed create call only prints the error; the album keeps no server id and
                    // AlbumInfoSync is not run.
                    e.printStackTrace();
                }
            } catch (SQLException e) {
                e.printStackTrace();
                logger.error("Database open fail :844331");
            } finally {
                dataSource.close();
            }

        } else {
            logger.info("Strange result:" + status);
        }
    }
}
