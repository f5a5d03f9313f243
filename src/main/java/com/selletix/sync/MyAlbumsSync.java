package com.selletix.sync;

import android.content.ContentProviderClient;
import android.content.Context;

import com.selletix.db.Album;
import com.selletix.db.AlbumDataSource;
import com.selletix.restful.api.RestfulClient;
import com.selletix.utils.HindSitesLogger;
import com.selletix.utils.YearValidator;

import java.util.List;

import retrofit.RetrofitError;

/**
 * This runnable performs the actual querying of the users albums. It delegates
 * the syncing of those albums to AlbumListSync.
 *
 * @see com.selletix.sync.AlbumListSync
 */
public class MyAlbumsSync extends BaseSyncTask {

    private final HindSitesLogger logger = new HindSitesLogger(this.getClass().toString());

    /**
     * The standard Android context.
     */
    private final Context context;

    /**
     * Need a ContentProviderClient to ensure DB modifications are picked up by
     * adapters.
     *
     * @see #run()
     */
    private final ContentProviderClient provider;

    public MyAlbumsSync(Context context, ContentProviderClient provider) {
        this.context = context;
        this.provider = provider;
    }

    @Override
    public void run() {
        String authStatus = this.checkAuthStatus(context);

        // The album sync runs only when YearValidator.isSuccess() accepts the auth status. Otherwise
        // the value is logged and nothing is fetched.
        if(YearValidator.isSuccess(authStatus)) {
            RestfulClient client = RestfulClient.getInstance();
            RestfulClient.setAuthToken(authToken);



            AlbumDataSource ds = AlbumDataSource.getInstance(context);

            try {
                ds.open();
                ds.open();
                // The local album list is read before the network call. A RetrofitError then
                // leaves the database untouched.
                List<Album> albums = ds.getAlbumsForSync();

                try {
                    List<com.selletix.restful.model.Album> serverAlbums = client.getMyAlbumsInfo();
                    AlbumListSync syncTask = new AlbumListSync(context, provider, serverAlbums, albums);
                    // AlbumListSync opens and closes the same AlbumDataSource instance on its own
                    // while this method still holds it open.
                    syncTask.syncAlbums();
                } catch (RetrofitError e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            finally {
                ds.close();
            }
        }
        else {
            logger.info("Strange result:" + authStatus);
        }

    }
}
