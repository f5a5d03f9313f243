/*
 * Handles the outcome of a location-settings check for the album-creation activity. onResult casts
 * the generic result to LocationSettingsResult and passes it on. Only the resolution-required
 * status is acted on, by launching the system dialog that lets the user change the settings. Any
 * other status code falls through the switch with no effect.
 */
package com.selletix.ui.activity;

import android.content.IntentSender;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

class CreateAlbumLocationResultCallback implements ResultCallback {
    final CreateMyAlbumActivity activity;

    CreateAlbumLocationResultCallback(CreateMyAlbumActivity activity_) {
        activity = activity_;
    }

    @Override
    public void onResult(Result result) {
        // The cast throws ClassCastException if this callback receives any other result type.
        handleLocationResult((LocationSettingsResult) result);
    }

    public void handleLocationResult(LocationSettingsResult result) {
        final Status status = result.getStatus();
        switch (status.getStatusCode()) {
            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                try {
                    // Ask the user to change the location settings
                    status.startResolutionForResult(activity,
                            199);

                } catch (IntentSender.SendIntentException e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
