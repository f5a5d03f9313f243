/*
 * Coalesces cluster-set updates so a new ClusterTask starts only while none is marked running.
 * queueClustering stores a task for the newest set and posts message 0. Handling message 0 starts
 * that task on a new thread if idle. A message with what 1 clears the running flag and posts 0
 * again if a newer set arrived meanwhile.
 */
package com.google.maps.android.clustering.view;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import java.util.Set;

@SuppressLint("HandlerLeak")
class ClusterHandler extends Handler {
    final DefaultClusterRenderer renderer;
    private boolean running = false;
    private ClusterTask pendingTask = null;

    ClusterHandler(DefaultClusterRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public void handleMessage(Message msg) {
        // what == 1: the running task finished; anything else: start the pending task if idle
        if (msg.what == 1) {
            this.running = false;
            if (this.pendingTask != null) {
                this.sendEmptyMessage(0);
            }
        } else {
            // Collapsing duplicate start messages means a burst of queueClustering calls leads to
            // a single start attempt.
            this.removeMessages(0);
            if (this.running || this.pendingTask == null) {
                return;
            }

            ClusterTask task;
            synchronized (this) {
                task = this.pendingTask;
                this.pendingTask = null;
                this.running = true;
            }

            task.setCallback(new ClusterTaskCallback(this));
            task.setProjection(renderer.map.getProjection());
            task.setMapZoom(renderer.map.getCameraPosition().zoom);
            (new Thread(task)).start();
        }

    }

    public void queueClustering(Set clusters) {
        synchronized (this) {
            // An unstarted task is overwritten, so intermediate sets are skipped.
            this.pendingTask = new ClusterTask(renderer, clusters);
        }

        this.sendEmptyMessage(0);
    }
}
