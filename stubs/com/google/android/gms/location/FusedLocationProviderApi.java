// Stand-in for Google Play Services location (com.google.android.gms.location): the fused location provider.
package com.google.android.gms.location;

import android.location.Location;

import com.google.android.gms.common.api.GoogleApiClient;

public interface FusedLocationProviderApi {
    /** The best recent location of the device, or null when there is none. */
    Location getLastLocation(GoogleApiClient client);
}
