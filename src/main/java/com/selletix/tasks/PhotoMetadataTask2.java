package com.selletix.tasks;

import android.content.Context;

import com.selletix.restful.api.RestfulClient;
import com.selletix.utils.HindSitesLogger;
import com.selletix.utils.YearValidator;

/**
 * Fetches an unliked photo from the server, updates its local like count and deletes the
 * unliker's like notification for it.
 */
public class PhotoMetadataTask2 extends SessionCheckTask {
    final String unlikerEmail;
    final String serverPhotoID;
    final HindSitesLogger taskLogger = new HindSitesLogger(getClass().toString());

    @Override
    protected Object doInBackground(Object[] params) {
        return checkSession();
    }

    /**
     * p is the server photo ID; a is the email of the user who unliked it, whose like
     * notification for the local photo is deleted on success.
     */
    public PhotoMetadataTask2(Context c, String p, String a) {
        super(c);
        serverPhotoID = p;
        unlikerEmail = a;
    }

    @Override
    protected String checkSession(Void... params) {
        String result = super.checkSession();
        // On failure nothing is written locally.
        if (!YearValidator.isSuccess(result)) {
            // Unable to register the user--the photo will be updated next time sync runs
            taskLogger.debug("Strange result:" + result);
        } else {
            // Successfully registered user--query for photo info
            RestfulClient service = RestfulClient.getInstance();
            RestfulClient.setAuthToken(oauthToken);

            PhotoMetadataCallback2 photoCallback = new PhotoMetadataCallback2(this);
            service.getPhoto(serverPhotoID, photoCallback);
        }

        // Returns the session-check result; the local update comes later from
        // PhotoMetadataCallback2.
        return result;
    }
}
