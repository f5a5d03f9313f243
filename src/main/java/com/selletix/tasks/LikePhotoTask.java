/*
 * Sends a like for one photo. If the photo has a server ID, it runs the session check, sets the
 * auth token and sends the like request, with LikePhotoCallback handling the reply. saveLocally
 * tells the callback whether to update the local photo row or only the checklist preference.
 */
package com.selletix.tasks;

import android.content.Context;

import com.selletix.restful.api.RestfulClient;
import com.selletix.utils.HindSitesLogger;
import com.selletix.utils.StringUtils;
import com.selletix.utils.YearValidator;

public class LikePhotoTask extends SessionCheckTask {
    /**
     * True means the callback writes the server result into the local photo row identified by
     * photoId.
     */
    final boolean saveLocally;
    final long photoId;
    final String serverPhotoId;
    final HindSitesLogger logger = new HindSitesLogger(getClass().toString());

    public LikePhotoTask(Context context, long photoId, String serverPhotoId, boolean saveLocally) {
        super(context);
        this.photoId = photoId;
        this.serverPhotoId = serverPhotoId;
        this.saveLocally = saveLocally;
    }


    @Override
    protected Object doInBackground(Object[] params) {
        return checkSession();
    }

    @Override
    protected String checkSession(Void... params) {
        // With a null or empty serverPhotoId the session check and request are both skipped, and
        // null is returned.
        String result = null;
        if (!StringUtils.isNullOrEmpty(serverPhotoId)){
        result = super.checkSession();

        if (YearValidator.isSuccess(result)) {
            RestfulClient client = RestfulClient.getInstance();
            RestfulClient.setAuthToken(oauthToken);

            LikePhotoCallback likePhotoCallback = new LikePhotoCallback(this);
            // The request is asynchronous; its result arrives in LikePhotoCallback, not in the
            // returned value.
            client.likePhoto(serverPhotoId, "like", likePhotoCallback);

        } else {
            logger.debug("Strange result:"+result);
        }}
        return result;
    }
}
