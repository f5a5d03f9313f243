/*
 * When the dismiss callback fires, clears the fragment's cluster items and starts a
 * CameraBoundsTask for the album with the saved camera position, storing it as clusterTask. Only
 * after that does it install the camera listener that loads items on each camera move.
 */
package com.selletix.ui.album;

import com.selletix.tasks.CameraBoundsTask;
import com.selletix.ui.callback.OnDismissCallback;

class MapReadyListener implements OnDismissCallback {
    final MapClusterFragment fragment;

    MapReadyListener(MapClusterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss() {
        fragment.recluster();
        // Passes false where the reload button passes true.
        fragment.clusterTask = new CameraBoundsTask(fragment.appContext, fragment.clusterManager, fragment.getMap(), fragment.actionBarHeight, false, fragment.albumId, fragment.cameraPosition).execute();
        fragment.getMap().setOnCameraChangeListener(new CameraIdleListener(this));
    }
}
