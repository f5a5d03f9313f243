package com.selletix.tasks;

import android.content.Context;

import com.selletix.restful.api.RestfulClient;
import com.selletix.utils.HindSitesLogger;
import com.selletix.utils.YearValidator;

/**
 * Fetches a commented photo from the server and shows a comment notification.
 */
public class CommentNotifyTask extends SessionCheckTask {
    final String actorEmail;
    final String serverPhotoID;
    final String actorName;
    final HindSitesLogger taskLogger = new HindSitesLogger(getClass().toString());
    final String content;

    @Override
    protected Object doInBackground(Object[] params) {
        return checkSession();
    }

    /**
     * actorEmail is the commenter's email (compared with the self email), actorName is shown as
     * the commenter, and content is the comment text.
     */
    public CommentNotifyTask(Context context, String serverPhotoID, String actorEmail, String actorName, String content) {
        super(context);
        this.serverPhotoID = serverPhotoID;
        this.actorEmail = actorEmail;
        this.actorName = actorName;
        this.content = content;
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

            CommentNotifyCallback photoCallback = new CommentNotifyCallback(this);
            service.getPhoto(serverPhotoID, photoCallback);
        }

        // Returns the session-check result; the notification, if any, comes later from
        // CommentNotifyCallback.
        return result;
    }
}
