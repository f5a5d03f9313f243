/*
 * Once the Google API client connects, stores the device's last known location against the photo
 * identified by timeMillis, but only if that fix is recent enough. It uses the CameraReceiver's
 * googleApiClient and its minutesSince check, and writes through an AlbumDataSource that is opened
 * for this single update.
 */
package com.selletix.receiver;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.selletix.db.AlbumDataSource;

import java.sql.SQLException;

class CameraLocationCallback implements GoogleApiClient.ConnectionCallbacks {
    final CameraReceiver cameraReceiver;
    final Context context;
    /**
     * Passed as the first argument to setPhotoLatLng to select which stored photo gets the
     * coordinates.
     */
    final long timeMillis;

    CameraLocationCallback(CameraReceiver cameraReceiver, Context context, long timeMillis) {
        this.cameraReceiver = cameraReceiver;
        this.context = context;
        this.timeMillis = timeMillis;
    }

    @Override
    public void onConnected(Bundle bundle) {
        AlbumDataSource dataSource = AlbumDataSource.getInstance(context);
        try {
            dataSource.open();
            Location location = LocationServices.FusedLocationApi.getLastLocation(cameraReceiver.googleApiClient);
            // getLastLocation can return null. Fixes too old by minutesSince are skipped,
            // leaving the stored location unchanged.
            if (location != null && cameraReceiver.minutesSince(location) < 15L) {
                dataSource.setPhotoLatLng(timeMillis, location.getLatitude(), location.getLongitude());
            }
        } catch (SQLException e) {
            // A database error is only printed, so the photo keeps whatever location it already
            // had.
            e.printStackTrace();
        } finally {
            // Runs even when open or the update throws, so the data source is released on every
            // path.
            dataSource.close();
        }
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

}
