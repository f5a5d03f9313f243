package com.google.maps.android.clustering.view;

/**
 * Run by a ClusterTask once its markers are on the map; message 1 tells the handler that the task
 * is done, so a pending task may start.
 */
class ClusterTaskCallback implements Runnable {
    final ClusterHandler handler;

    ClusterTaskCallback(ClusterHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        this.handler.sendEmptyMessage(1);
    }
}
