/*
 * Connection-failure listener for the carousel's Google API client. The failure callback has an
 * empty body, so a failed connection leaves the carousel activity unchanged.
 */
package com.selletix.ui.activity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener;

class CarouselConnectionFailedListener implements OnConnectionFailedListener {
	final MyAlbumsCarouselActivity activity;
	CarouselConnectionFailedListener(MyAlbumsCarouselActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		
	}

}
