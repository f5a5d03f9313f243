package com.google.maps.android.clustering.view;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.ClusterItem;

/**
 * Set on the item marker collection: a tap on a single item's info window goes to the item
 * info-window click listener with the item the marker shows.
 */
class ClusterCameraMoveListener implements GoogleMap.OnInfoWindowClickListener {
    final DefaultClusterRenderer renderer;

    ClusterCameraMoveListener(DefaultClusterRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        if (this.renderer.clusterItemInfoWindowClickListener != null) {
            this.renderer.clusterItemInfoWindowClickListener.onClusterItemInfoWindowClick((ClusterItem)this.renderer.markerCache.getItem(marker));
        }

    }
}
