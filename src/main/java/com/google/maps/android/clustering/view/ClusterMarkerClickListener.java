/*
 * Routes marker clicks to the renderer's cluster click listener, resolving the marker to its
 * cluster through markerToCluster.
 */
package com.google.maps.android.clustering.view;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.Cluster;

class ClusterMarkerClickListener implements GoogleMap.OnMarkerClickListener {
    final DefaultClusterRenderer renderer;

    ClusterMarkerClickListener(DefaultClusterRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // With no listener it returns false, which leaves the map's default click handling in
        // place; otherwise the listener's answer decides.
        return this.renderer.clusterClickListener != null && this.renderer.clusterClickListener.onClusterClick((Cluster)this.renderer.markerToCluster.get(marker));
    }
}
