// Stand-in for Google Play Services places UI (com.google.android.gms.location.places.ui): the place picker screen's intent and the place it returns in the result intent (extra "selected_place": a Bundle with "name", "latitude", "longitude").
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public class PlacePicker {
    public static final String ACTION_PICK_PLACE = "com.google.android.gms.location.places.ui.PICK_PLACE";
    /** Result extra: a Bundle with "name" (String), "latitude" and "longitude" (double). */
    public static final String EXTRA_PLACE = "selected_place";
    /** Request extra: the bounds the picker opens on, as {south, west, north, east}. */
    public static final String EXTRA_BOUNDS = "latlng_bounds";

    public static class IntentBuilder {
        private final Intent intent = new Intent(ACTION_PICK_PLACE);

        public IntentBuilder setLatLngBounds(LatLngBounds bounds) {
            intent.putExtra(EXTRA_BOUNDS, new double[]{bounds.southwest.latitude, bounds.southwest.longitude,
                    bounds.northeast.latitude, bounds.northeast.longitude});
            return this;
        }

        public Intent build(Activity activity) throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
            return new Intent(intent);
        }
    }

    /** The place in a picker result intent, or null when the intent carries none. */
    public static Place getPlace(Intent intent, Context context) {
        Bundle extra = intent == null ? null : intent.getBundleExtra(EXTRA_PLACE);
        if (extra == null) {
            return null;
        }
        final String name = extra.getString("name");
        final LatLng latLng = new LatLng(extra.getDouble("latitude"), extra.getDouble("longitude"));
        return new Place() {
            @Override
            public CharSequence getName() {
                return name;
            }

            @Override
            public LatLng getLatLng() {
                return latLng;
            }

            @Override
            public String toString() {
                return "Place{name=" + name + ", latLng=" + latLng + "}";
            }
        };
    }
}
