/*
 * On click, restores the button's following look through the callback's UnfollowUserTask, then
 * starts a ProfileFollowTask with that task's context, user id, button, activity, name and root
 * view.
 */
package com.selletix.tasks;

import android.view.View;

class ProfileFollowClickListener implements View.OnClickListener {

    final UnfollowCallback callback;

    ProfileFollowClickListener(UnfollowCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        callback.task.resetFollowButton();
        ProfileFollowTask profileFollowTask = new ProfileFollowTask(
                callback.task.context, callback.task.userId
                , callback.task.followButton
                , callback.task.activity, callback.task.username, callback.task.rootView);
        profileFollowTask.execute();
    }
}
