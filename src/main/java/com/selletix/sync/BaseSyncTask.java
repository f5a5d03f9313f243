package com.selletix.sync;

import android.content.Context;

import com.selletix.utils.HindSitesLogger;
import com.selletix.utils.NetworkUtils;

/**
 * Common auth check. It also stores the token in authToken for subclasses to pass to
 * RestfulClient.
 */
public class BaseSyncTask {

    protected String authToken;
    private HindSitesLogger logger = new HindSitesLogger(getClass().toString());

    protected String checkAuthStatus(Context context) {
        int serverStatusCode;
        if (NetworkUtils.isNetworkAvailable(context)) {
            authToken = NetworkUtils.getOauthToken(context);
            if (authToken == null) {
                logger.warn("Oauth Token is null");
                serverStatusCode = 0;
            } else {
                logger.info("Oauth Token is correct");
                serverStatusCode = 200;
            }
        } else {
            logger.warn("NO_INTERNET");
            serverStatusCode = 999;
        }
        // Status returned as text: 999 means no network, 0 means no token, 200 means a token is
        // present.
        return String.valueOf(serverStatusCode);
    }

    /**
     * Entry point of the tasks that pull server data inside a sync (AlbumInfoSync, MyAlbumsSync,
     * AlbumContributorsSync); each of them overrides it.
     */
    public void run() {
    }

    /**
     * Entry point of the tasks that push a local change to the server (the album edit and photo
     * patch tasks, AlbumSyncTask); each of them overrides it.
     */
    public void syncToServer() {
    }

}
