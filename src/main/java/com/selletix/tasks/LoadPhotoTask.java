/*
 * Fetches one photo's metadata after a session check and passes it to LoadPhotoCallback, which
 * stores it and opens the photo. The commenter's name and comment text are kept only so the
 * callback can build the message shown with the photo. A failed check is only logged, and this
 * class defines no onPostExecute.
 */
package com.selletix.tasks;

import android.content.Context;

import com.selletix.restful.api.RestfulClient;
import com.selletix.utils.HindSitesLogger;
import com.selletix.utils.YearValidator;

public class LoadPhotoTask extends SessionCheckTask {

    final HindSitesLogger taskLogger = new HindSitesLogger(getClass().toString());
    /**
     * Read by the callback to build the comment message.
     */
    final String comment;
    final String userName;
    /**
     * Server id of the photo requested in checkSession.
     */
    private final String photoId;

    @Override
    protected String doInBackground(Void... voids) {
        return checkSession(voids);
    }

    public LoadPhotoTask(Context context, String photoId, String userName, String comment) {
        super(context);
        this.photoId = photoId;
        this.comment = comment;
        this.userName = userName;
    }

    @Override
    protected String checkSession(Void... voids) {
        String resultCode = super.checkSession();
        if(YearValidator.isSuccess(resultCode)) {

            RestfulClient client = RestfulClient.getInstance();
            RestfulClient.setAuthToken(oauthToken);
            LoadPhotoCallback cb = new LoadPhotoCallback(this) ;
            client.getPhoto(photoId, cb);

        }
        else {
            taskLogger.info("Strange result:" + resultCode);
        }
        return resultCode;
    }



}
