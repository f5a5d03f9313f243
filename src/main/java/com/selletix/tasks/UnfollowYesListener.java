/*
 * YES button of the unfollow dialog. It resets the button to "FOLLOW" right away and starts an
 * ActivityUnfollowTask for the same user, button, activity and name.
 */
package com.selletix.tasks;

import android.content.DialogInterface;

class UnfollowYesListener implements DialogInterface.OnClickListener {
    final UnfollowClickListener listener;
    UnfollowYesListener(UnfollowClickListener listener) {
        this.listener=listener;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        listener.callback.task.resetFollowButton();
        new ActivityUnfollowTask(listener.callback.task.context, listener.callback.task.userId, listener.callback.task.followButton, listener.callback.task.activity, listener.callback.task.userName).execute(new Void[0]);

    }
}
