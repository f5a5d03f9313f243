/*
 * Forwards info-window clicks on cluster markers to the renderer's cluster info-window listener,
 * finding the clicked marker's cluster in the renderer's markerToCluster map; with no listener
 * set, the click is ignored.
 */
package com.google.maps.android.clustering.view;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.Cluster;

class ClusterInfoWindowClickListener implements GoogleMap.OnInfoWindowClickListener {
    final DefaultClusterRenderer renderer;

    ClusterInfoWindowClickListener(DefaultClusterRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        if (this.renderer.clusterInfoWindowClickListener != null) {
            this.renderer.clusterInfoWindowClickListener.onClusterInfoWindowClick((Cluster)this.renderer.markerToCluster.get(marker));
        }

    }
}
