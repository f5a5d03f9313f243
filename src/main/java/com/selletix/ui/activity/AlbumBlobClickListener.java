/*
 * Starts a new album-blob load each time the bound view is clicked. The task gets the activity's
 * current album id and name, plus the loading, retry and content panels it switches between.
 */
package com.selletix.ui.activity;

import android.os.AsyncTask;
import android.view.View;
import android.widget.RelativeLayout;

import com.selletix.tasks.AlbumBlobTask;

class AlbumBlobClickListener implements View.OnClickListener {
    final GetAlbumBlobActivity activity;
    final RelativeLayout loadingPanel;
    final RelativeLayout retryPanel;
    final RelativeLayout contentPanel;

    AlbumBlobClickListener(GetAlbumBlobActivity activity, RelativeLayout loadingPanel, RelativeLayout retryPanel, RelativeLayout contentPanel) {
        this.activity = activity;
        this.loadingPanel = loadingPanel;
        this.retryPanel = retryPanel;
        this.contentPanel = contentPanel;
    }

    @Override
    public void onClick(View v) {
        // A new task is built on every click because an AsyncTask instance can run only once. The
        // thread-pool executor lets it run without waiting behind other AsyncTasks.
        new AlbumBlobTask(
                activity,
                activity.albumId,
                activity.albumName,
                loadingPanel,
                retryPanel,
                contentPanel
        ).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
