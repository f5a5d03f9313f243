package com.google.maps.android.clustering.view;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.ClusterItem;

/**
 * Set on the item marker collection: a tap on a single item's marker goes to the item click
 * listener with the item the marker shows.
 */
class ClusterCameraIdleListener implements GoogleMap.OnMarkerClickListener {
    final DefaultClusterRenderer renderer;

    ClusterCameraIdleListener(DefaultClusterRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return this.renderer.clusterItemClickListener != null && this.renderer.clusterItemClickListener.onClusterItemClick((ClusterItem)this.renderer.markerCache.getItem(marker));
    }
}
