// Stand-in for Google Play Services location (com.google.android.gms.location): the last location comes from the system property gms.lastLocation ("lat,lng"; none set: no location) and the settings check reads the device's location providers.
package com.google.android.gms.location;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.provider.Settings;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public final class LocationServices {
    public static final Api API = new Api("LocationServices.API");

    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi() {
        @Override
        public Location getLastLocation(GoogleApiClient client) {
            // The client is ignored whether or not it is connected, whereas the real fused
            // provider needs a connected client and fails with IllegalStateException otherwise.
            String setting = System.getProperty("gms.lastLocation");
            if (setting == null || setting.trim().isEmpty()) {
                return null;
            }
            String[] latLng = setting.split(",");
            Location location = new Location("fused");
            location.setLatitude(Double.parseDouble(latLng[0].trim()));
            location.setLongitude(Double.parseDouble(latLng[1].trim()));
            location.setTime(System.currentTimeMillis());
            location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            return location;
        }
    };

    public static final SettingsApi SettingsApi = new SettingsApi() {
        @Override
        public PendingResult<LocationSettingsResult> checkLocationSettings(final GoogleApiClient client,
                                                                           final LocationSettingsRequest request) {
            return new PendingResult<LocationSettingsResult>() {
                @Override
                protected LocationSettingsResult createResult() {
                    return new LocationSettingsResult(checkProviders(client.getContext(), request));
                }
            };
        }
    };

    private LocationServices() {
    }

    /**
     * High accuracy needs the GPS provider, any other priority GPS or network. When a request is
     * not met, the status offers the system location settings screen as its resolution.
     */
    static Status checkProviders(Context context, LocationSettingsRequest request) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = manager != null && manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        for (LocationRequest locationRequest : request.getLocationRequests()) {
            boolean met = locationRequest.getPriority() == LocationRequest.PRIORITY_HIGH_ACCURACY ? gps : (gps || network);
            if (!met) {
                return new Status(LocationSettingsStatusCodes.RESOLUTION_REQUIRED, "location is off",
                        new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            }
        }
        return new Status(LocationSettingsStatusCodes.SUCCESS);
    }
}
