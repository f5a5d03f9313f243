package com.selletix.ui.activity;

import android.view.View;

import com.selletix.tasks.UsersToFollowTask;

class ShowPublicUsersClickListener implements View.OnClickListener {
    final ShowPublicUsersActivity activity;

    ShowPublicUsersClickListener(ShowPublicUsersActivity activity_) {
        activity = activity_;
    }

    /**
     * Retries loading the list of public users.
     *
     * @param v The view that was clicked to trigger this event.
     */
    @Override
    public void onClick(final View v) {
        // A new task is built on every click because an AsyncTask instance can be executed only
        // once.
        UsersToFollowTask myTask = new UsersToFollowTask(activity.getApplicationContext(),
                activity.viewersList,
                activity.loadingPanel, activity, activity.retryPanel);
        myTask.execute();
    }
}
