/*
 * On tap, starts a new CameraBoundsTask with the fragment's cluster manager, map, album and saved
 * camera position, passing true for the flag. The task is not stored in clusterTask.
 */
package com.selletix.ui.album;

import android.view.View;

import com.selletix.tasks.CameraBoundsTask;

class ReloadClickListener implements View.OnClickListener {
    final MapClusterFragment fragment;

    ReloadClickListener(MapClusterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        new CameraBoundsTask(fragment.appContext, fragment.clusterManager, fragment.getMap(), fragment.actionBarHeight, true, fragment.albumId, fragment.cameraPosition).execute();
    }
}
