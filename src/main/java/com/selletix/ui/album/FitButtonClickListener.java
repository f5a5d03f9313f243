package com.selletix.ui.album;

import android.view.View;

import com.selletix.tasks.MapBoundsTask;

/**
 * Fits all of the clusters into the map when the user clicks on the fit button.
 */
class FitButtonClickListener implements View.OnClickListener {

    /** The tab fragment on the map that this button is within */
    final ClusterHostFragment host;

    /**
     * Initalize with the current tab host fragment
     *
     * @param host This
     */
    FitButtonClickListener(ClusterHostFragment host) {
        this.host = host;
    }

    /** Fires off an asynctask for the bounds of the album. */
    @Override
    public void onClick(View arg0) {
        // Passes true where the dismiss callback passes false. Fields are read at click time, so
        // the latest camera position and album id are used.
        MapBoundsTask mapBoundsTask = new MapBoundsTask(host.context, host.clusterManager, host.getMap(), host.actionBarHeight,
                true, host.albumId, host.cameraPosition);
        mapBoundsTask.execute();
    }
}
