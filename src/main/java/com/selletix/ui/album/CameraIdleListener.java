/*
 * On each camera change, reads the map's visible bounds and starts a MapItemsLoader for the album
 * within them, unless the fragment's clusterTask is still running.
 */
package com.selletix.ui.album;

import android.os.AsyncTask;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLngBounds;
import com.selletix.tasks.MapItemsLoader;

class CameraIdleListener implements GoogleMap.OnCameraChangeListener {
    final MapReadyListener parent;

    CameraIdleListener(MapReadyListener parent) {
        this.parent = parent;
    }

    @Override
    public void onCameraChange(CameraPosition position) {
        LatLngBounds camera = parent.fragment.map.getProjection().getVisibleRegion().latLngBounds;
        // Only a RUNNING task blocks a new load; PENDING or FINISHED lets one start.
        // MapReadyListener assigns clusterTask before installing this listener.
        if (parent.fragment.clusterTask.getStatus() != AsyncTask.Status.RUNNING) {
            new MapItemsLoader(parent.fragment.appContext, parent.fragment.clusterManager, parent.fragment.albumId, camera).execute();
        }
    }
}
