/*
 * Sends a photo's new latitude and longitude to the server once a session is confirmed.
 * LatLngUploadCallback then stores the coordinates locally on success or marks them dirty on
 * failure.
 */
package com.selletix.tasks;

import android.content.Context;

import com.selletix.db.AlbumDataSource;
import com.selletix.db.Photo;
import com.selletix.restful.api.RestfulClient;
import com.selletix.utils.YearValidator;

import java.sql.SQLException;

public class LatLngUploadTask extends SessionCheckTask {
    Photo photo;

    public LatLngUploadTask(Context c, Photo p) {
        super(c);
        photo = p;
    }

    @Override
    protected String checkSession(Void... params) {
        String result = super.checkSession(params);
        // A non-success session result skips the upload entirely, so nothing is sent or marked
        // locally.
        if (!YearValidator.isSuccess(result)) {
            // Whatever happened, there is no session. Fail, retry next sync...
        } else {
            AlbumDataSource datasource = AlbumDataSource.getInstance(context);
            try {
                datasource.open();
                // The ID passed to patchPhotoLatLng comes from getPhotoServerId on the photo's
                // owner ID.
                String serverPhotoID = datasource.getPhotoServerId(photo.getOwnerId());
                RestfulClient service = RestfulClient.getInstance();
                RestfulClient.setAuthToken(oauthToken);
                // Coordinates go to the server as their String.valueOf text.
                String newLat = String.valueOf(photo.getLatitude());
                String newLng = String.valueOf(photo.getLongitude());

                LatLngUploadCallback photoCallback = new LatLngUploadCallback(this);
                service.patchPhotoLatLng(serverPhotoID, newLat, newLng, photoCallback);
            } catch (SQLException e) {
                e.printStackTrace();
            } finally {
                // The data source is closed right after the request is queued; the callback opens
                // it again for itself.
                datasource.close();
            }
        }

        // Always null; the outcome is handled in the callback, not through the return value.
        return null;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return checkSession();
    }
}
