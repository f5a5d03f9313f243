package com.selletix.sync;

import android.content.ContentProviderClient;
import android.content.Context;

import com.selletix.db.Album;
import com.selletix.db.AlbumDataSource;
import com.selletix.restful.api.RestfulClient;
import com.selletix.utils.HindSitesLogger;
import com.selletix.utils.YearValidator;

import retrofit.RetrofitError;

/**
 * This thread queries the server for album information. This includes
 * contributors and other album stats. It then launches a sync with the local
 * database to ensure this data is in sync.
 *
 */
public class AlbumInfoSync extends BaseSyncTask {

    private final HindSitesLogger logger = new HindSitesLogger(this.getClass().toString());

    /**
     * The standard Android context.
     */
    private Context context;

    /**
     * Need a ContentProviderClient to ensure DB modifications are picked up by
     * adapters.
     *
     */
    private final ContentProviderClient provider;

    /**
     * The id of the album to pull info on.
     */
    private final long albumId;

    public AlbumInfoSync(Context context, ContentProviderClient provider,
                         long albumId) {
        this.context = context;
        this.provider = provider;
        this.albumId = albumId;
    }

    @Override
    public void run() {
        // The sync runs only when YearValidator.isSuccess() accepts the auth status. Any other value
        // is logged and nothing is fetched.
        String authStatus = this.checkAuthStatus(context);

        if(YearValidator.isSuccess(authStatus)) {
            RestfulClient client = RestfulClient.getInstance();
            // authToken is not declared in this class. It is set on the shared client before any
            // request.
            RestfulClient.setAuthToken(authToken);

            AlbumDataSource ds = AlbumDataSource.getInstance(context);

            try {
                ds.open();
                Album album = ds.getAlbum(albumId);
                try {
                    // The server id comes from the locally stored album. A RetrofitError is caught
                    // here, so the database is still closed in the outer finally.
                    com.selletix.restful.model.Album serverAlbum = client.getAlbumInfo(album.getServerAlbumId());
                    new AlbumSyncTask(context, provider, serverAlbum, album).syncToServer();
                } catch (RetrofitError e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                ds.close();
            }
        }
        else {
            logger.info("Strange result:" + authStatus);
        }

    }
}
