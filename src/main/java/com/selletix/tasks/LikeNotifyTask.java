package com.selletix.tasks;

import android.content.Context;

import com.selletix.restful.api.RestfulClient;
import com.selletix.utils.HindSitesLogger;
import com.selletix.utils.YearValidator;

/**
 * Fetches a liked photo from the server and shows a like notification.
 */
public class LikeNotifyTask extends SessionCheckTask {
    final String actorEmail;
    final String serverPhotoID;
    final String actorName;
    final HindSitesLogger taskLogger = new HindSitesLogger(getClass().toString());

    @Override
    protected Object doInBackground(Object[] params) {
        return checkSession();
    }

    /**
     * actorEmail is the liker's email (compared with the self email), and actorName is the
     * fallback display name.
     */
    public LikeNotifyTask(Context context, String serverPhotoID, String actorEmail, String actorName) {
        super(context);
        this.serverPhotoID = serverPhotoID;
        this.actorEmail = actorEmail;
        this.actorName = actorName;
    }

    @Override
    protected String checkSession(Void... params) {
        String result = super.checkSession();
        if (!YearValidator.isSuccess(result)) {
            // Unable to register the user--user will have to get the notification next time sync runs
            taskLogger.debug("Strange result:" + result);
        } else {
            // Successfully registered user--query for photo info
            RestfulClient service = RestfulClient.getInstance();
            RestfulClient.setAuthToken(oauthToken);

            LikeNotifyCallback photoCallback = new LikeNotifyCallback(this);
            service.getPhoto(serverPhotoID, photoCallback);
        }

        // Returns the session-check result; the notification comes later from LikeNotifyCallback.
        return result;
    }
}
