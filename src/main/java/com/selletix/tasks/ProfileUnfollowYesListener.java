/*
 * YES button of the profile unfollow dialog. It resets the button to "FOLLOW" at once and then
 * starts an UnfollowUserTask with the same user, button, activity, name and view.
 */
package com.selletix.tasks;

import android.content.DialogInterface;

class ProfileUnfollowYesListener implements DialogInterface.OnClickListener {
    final ProfileUnfollowClickListener listener;
    ProfileUnfollowYesListener(ProfileUnfollowClickListener listener) {
        this.listener=listener;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        listener.callback.task.resetFollowButton();
        new UnfollowUserTask(listener.callback.task.context, listener.callback.task.userId, listener.callback.task.followButton, listener.callback.task.profileActivity, listener.callback.task.userName, listener.callback.task.view).execute(new Void[0]);

    }
}
