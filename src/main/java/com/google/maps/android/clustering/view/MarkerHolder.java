/*
 * Wraps a Marker with a position copied when the holder is built. Equality and hash come from the
 * marker alone, so two holders of one marker are equal even when their positions differ.
 */
package com.google.maps.android.clustering.view;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

class MarkerHolder {
    final Marker marker;
    LatLng position;

    MarkerHolder(Marker marker) {
        this.marker = marker;
        this.position = marker.getPosition();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof MarkerHolder ? this.marker.equals(((MarkerHolder)other).marker) : false;
    }

    @Override
    public int hashCode() {
        return this.marker.hashCode();
    }
}
