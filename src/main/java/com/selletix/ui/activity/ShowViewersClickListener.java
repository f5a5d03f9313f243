package com.selletix.ui.activity;

import android.view.View;

import com.selletix.tasks.AlbumViewersTask;

class ShowViewersClickListener implements View.OnClickListener {
    final ShowViewersActivity activity;

    ShowViewersClickListener(ShowViewersActivity activity_) {
        activity = activity_;
    }

    /**
     * Retries loading the list of the album's viewers.
     *
     * @param v The view that was clicked to trigger this event.
     */
    @Override
    public void onClick(final View v) {
        // A fresh task is made per click, since an AsyncTask can run only once.
        AlbumViewersTask myTask = new AlbumViewersTask(activity.getApplicationContext(),
                activity.viewerList,
                activity.albumId, activity.loadingPanel, activity.retryPanel, activity
        );
        myTask.execute();
    }
}
