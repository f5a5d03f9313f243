/*
 * Holds a CameraReceiver and handles Google API client connection failures with an empty body, so
 * a failed connection triggers no action here.
 */
package com.selletix.receiver;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

class CameraConnectionFailedListener implements GoogleApiClient.OnConnectionFailedListener {
    final CameraReceiver cameraReceiver;

    CameraConnectionFailedListener(CameraReceiver cameraReceiver) {
        this.cameraReceiver = cameraReceiver;
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }
}
