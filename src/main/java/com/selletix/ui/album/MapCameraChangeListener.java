package com.selletix.ui.album;

import android.os.AsyncTask;
import android.os.SystemClock;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLngBounds;
import com.selletix.tasks.LoadImagesTask;

/**
 * Loads thumbnails for the visible region when the camera moves, at most once every 500 ms
 */
class MapCameraChangeListener implements GoogleMap.OnCameraChangeListener {

    /**
     * The callback that registered this listener
     */
    final MapDismissCallback dismissCallback;

    /**
     * Initialize with the callback that registered this listener
     *
     * @param dismissCallback The callback that registered this listener
     */
    MapCameraChangeListener(MapDismissCallback dismissCallback) {
        this.dismissCallback = dismissCallback;
    }

    /**
     * Fires off an asynctask to load thumbnails based on current map view bounds
     *
     * @param position The new camera position
     */
    @Override
    public void onCameraChange(CameraPosition position) {
        // elapsedRealtime is not affected by wall-clock changes, so the spacing still holds if the
        // user changes the clock.
        long currentTime = SystemClock.elapsedRealtime();
        // only if more than 500 ms have passed since the last load
        if (currentTime - dismissCallback.host.lastCameraChangeTime > 500) {
            LatLngBounds bounds = dismissCallback.host.googleMap.getProjection().getVisibleRegion().latLngBounds;
            // only while the bounds task is not running
            if (dismissCallback.host.boundsTask.getStatus() != AsyncTask.Status.RUNNING) {
                LoadImagesTask loadImagesTask = new LoadImagesTask(dismissCallback.host.context, dismissCallback.host.clusterManager,
                        dismissCallback.host.albumId, bounds);
                loadImagesTask.execute();
                // The timestamp is updated only when a load starts, so a move skipped while the
                // bounds task runs does not restart the 500 ms wait.
                dismissCallback.host.lastCameraChangeTime = currentTime;
            }
        }
    }
}
