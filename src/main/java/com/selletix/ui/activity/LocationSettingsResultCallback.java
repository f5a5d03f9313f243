/*
 * Receives the location-settings check result for the albums screen. When the status says the user
 * can fix the settings, it starts the system resolution dialog on the activity with request code
 * 199, so the answer arrives in that activity's onActivityResult.
 */
package com.selletix.ui.activity;

import android.content.IntentSender;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

class LocationSettingsResultCallback implements ResultCallback {
	final MyAlbumsActivity activity;
	LocationSettingsResultCallback(MyAlbumsActivity activity) {
		this.activity = activity;
	}

	@Override 
	public void onResult(Result locationSettings) {
		// Any Result that is not a LocationSettingsResult would throw ClassCastException here.
		resolveLocationSettings((LocationSettingsResult) locationSettings);				
	}
	
	public void resolveLocationSettings(LocationSettingsResult locationSettings) {
		Status status = locationSettings.getStatus();
		// Only RESOLUTION_REQUIRED is handled; every other status code falls through and does
		// nothing.
		switch (status.getStatusCode()) {
			case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
				try {
					status.startResolutionForResult(activity, 199);
				} catch (IntentSender.SendIntentException ex) {
					ex.printStackTrace();
				}	
				break;
		}
	}

}
