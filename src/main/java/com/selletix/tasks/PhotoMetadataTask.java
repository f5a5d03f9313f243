/*
 * Checks the session and, when it passes, requests one photo's metadata from the server by its
 * server photo id; PhotoMetadataCallback handles the reply. No dialog or other UI is involved.
 * handleResult runs the parent's handling and adds a warning log for results that
 * YearValidator.isSuccess rejects.
 */
package com.selletix.tasks;

import android.content.Context;

import com.selletix.restful.api.RestfulClient;
import com.selletix.utils.HindSitesLogger;
import com.selletix.utils.YearValidator;

public class PhotoMetadataTask extends SessionCheckTask {
    final HindSitesLogger logger = new HindSitesLogger(getClass().toString());
    /**
     * Server-side photo id, used for the request and by the callback to find the local row.
     */
    final String photoId;

    @Override
    protected Object doInBackground(Object[] _inputs) {
        return checkSession();
    }

    @Override
    protected void onPostExecute(Object _result) {
        handleResult(
                (String) _result);
    }

    public PhotoMetadataTask(Context context, String photoId) {
        super(context);

        this.photoId = photoId;
    }

    @Override
    protected String checkSession(Void... params) {
        String result = super.checkSession();

        // Only a result accepted by YearValidator.isSuccess starts the request. The same result
        // string goes to onPostExecute either way.
        if (YearValidator.isSuccess(result)) {
            RestfulClient restfulClient = RestfulClient.getInstance();
            RestfulClient.setAuthToken(oauthToken);
            retrofit.Callback callback = new PhotoMetadataCallback(this);
            restfulClient.getPhoto(photoId, callback);
        }
        return result;
    }

    protected void handleResult(String result) {
        // The parent handling runs first for every result, accepted or not.
        super.handleResult(result);

        if (!YearValidator.isSuccess(result)) {
            logger.warn("Strange result:" + result);
        }
    }
}
