/*
 * Opens the screen listing public users when the show-all button of the discover suggestion strip,
 * wired by UsersToFollowCallback, is tapped.
 */
package com.selletix.tasks;

import android.content.Intent;
import android.view.View;

import com.selletix.ui.activity.ShowPublicUsersActivity;

class ShowPublicUsersClickListener implements View.OnClickListener {

    final UsersToFollowCallback callback;

    ShowPublicUsersClickListener(final UsersToFollowCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(final View view) {

        final Intent intent = new Intent(callback.task.activity, ShowPublicUsersActivity.class);
        // NEW_TASK is required to start an activity from a non-Activity context, and the task's
        // context may be the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        callback.task.context.startActivity(intent);
    }
}
