/*
 * Receives Google Play services connection failures for the album-creation activity;
 * onConnectionFailed ignores the result, so a failed connection produces no response here.
 */
package com.selletix.ui.activity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

class CreateAlbumConnectionFailedListener implements GoogleApiClient.OnConnectionFailedListener {
    final CreateMyAlbumActivity activity;

    CreateAlbumConnectionFailedListener(CreateMyAlbumActivity activity_) {
        activity = activity_;
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
    }
}
