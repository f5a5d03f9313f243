package com.selletix.ui.album;

import com.selletix.tasks.MapBoundsTask;
import com.selletix.ui.callback.OnDismissCallback;

/**
 * Updates the map upon a dismiss
 */
class MapDismissCallback implements OnDismissCallback {

    /**
     * The tab fragment that the current map is within
     */
    final ClusterHostFragment host;

    /**
     * Initalize with the map that the callback will perform changes on
     *
     * @param host The map that the callback will perform changes on
     */
    MapDismissCallback(ClusterHostFragment host) {
        this.host = host;
    }

    /**
     * Reclusters, fires off the bounds asynctask and listens for camera changes
     */
    @Override
    public void onDismiss() {
        // Reclusters first, then starts the bounds task. The task is kept in host.boundsTask so
        // that camera moves can check it.
        host.recluster();
        MapBoundsTask mapBoundsTask = new MapBoundsTask(host.context, host.clusterManager, host.getMap(), host.actionBarHeight,
                false, host.albumId, host.cameraPosition);
        host.boundsTask = mapBoundsTask.execute();
        // A new camera listener is set on each dismiss and replaces the previous one.
        host.getMap().setOnCameraChangeListener(new MapCameraChangeListener(this));
    }
}
