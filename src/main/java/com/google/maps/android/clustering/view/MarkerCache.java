/*
 * Two-way lookup between items and their markers: put records both directions, and remove, given a
 * marker, deletes its entry together with the matching item's entry.
 */
package com.google.maps.android.clustering.view;

import com.google.android.gms.maps.model.Marker;

import java.util.HashMap;
import java.util.Map;

class MarkerCache<T> {
    private Map<T, Marker> itemToMarker = new HashMap<>();
    private Map<Marker, T> markerToItem = new HashMap<>();

    public Marker getMarker(T item) {
        return this.itemToMarker.get(item);
    }

    public T getItem(Marker marker) {
        return this.markerToItem.get(marker);
    }

    public void put(T item, Marker marker) {
        this.itemToMarker.put(item, marker);
        this.markerToItem.put(marker, item);
    }

    public void remove(Marker marker) {
        // For an unknown marker the item is null, and neither removal changes anything unless an
        // entry was stored under a null item.
        T item = this.markerToItem.get(marker);
        this.markerToItem.remove(marker);
        this.itemToMarker.remove(item);
    }
}
