/*
 * Sends an unlike for one photo in the background. The reply is handled by UnlikeCallback, which
 * reads the photo ids, the updateLocalDb switch and the logger from this task. There is no
 * onPostExecute override, so this task does not use the returned result.
 */
package com.selletix.tasks;

import android.content.Context;

import com.selletix.restful.api.RestfulClient;
import com.selletix.utils.HindSitesLogger;
import com.selletix.utils.StringUtils;
import com.selletix.utils.YearValidator;

public class UnlikePhotoTask extends SessionCheckTask {

    final long photoId;
    final String serverPhotoId;
    final boolean updateLocalDb;

    @Override
    protected String doInBackground(Void... params) {
        return checkSession(params);
    }

    final HindSitesLogger taskLogger = new HindSitesLogger(getClass().toString());

    public UnlikePhotoTask(Context context, long photoId, String serverPhotoId, boolean updateLocalDb) {
        super(context);
        this.photoId = photoId;
        this.serverPhotoId = serverPhotoId;
        this.updateLocalDb = updateLocalDb;
    }

    @Override
    protected String checkSession(Void... params) {
        String result = null;
        // Without a server photo id, nothing is checked or sent and the result stays null.
        if (!StringUtils.isNullOrEmpty(serverPhotoId)) {
            result = super.checkSession();
            if (YearValidator.isSuccess(result)) {
                RestfulClient client = RestfulClient.getInstance();
                RestfulClient.setAuthToken(oauthToken);

                UnlikeCallback unlikeCallback = new UnlikeCallback(this);

                client.unlikePhoto(serverPhotoId, "unlike", unlikeCallback);
            } else {
                // A rejected session check is only logged, and no request is made.
                taskLogger.debug("Strange result:" + result);
            }
        }
        return result;
    }
}
