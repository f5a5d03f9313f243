/*
 * Connection-failure listener for the albums screen's Google API client. The failure callback has
 * an empty body, so a failed connection leaves the activity unchanged.
 */
package com.selletix.ui.activity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener;

class AlbumsConnectionFailedListener implements OnConnectionFailedListener {
	final MyAlbumsActivity activity;
	AlbumsConnectionFailedListener(MyAlbumsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		
	}

}
