/*
 * Connection callbacks for the carousel's Google API client. Both the connected and the suspended
 * callbacks have empty bodies, so neither changes the activity.
 */
package com.selletix.ui.activity;

import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks;

class CarouselConnectionCallbacks implements ConnectionCallbacks {
	final MyAlbumsCarouselActivity activity;
	CarouselConnectionCallbacks (MyAlbumsCarouselActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConnected(Bundle bundle) {
		
	}

	@Override
	public void onConnectionSuspended(int arg0) {
		
	}

}
