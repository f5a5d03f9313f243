/*
 * On click, restores the button's following look through the callback's unfollow task, then starts
 * a FollowTask with that task's context, user id, name, button and activity.
 */
package com.selletix.tasks;

import android.view.View;

class ActivityFollowClickListener implements View.OnClickListener {

    final ActivityUnfollowCallback callback;

    ActivityFollowClickListener(ActivityUnfollowCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        callback.task.resetFollowButton();
        FollowTask followTask = new FollowTask(callback.task.context
                , callback.task.userId, callback.task.username
                , callback.task.followButton, callback.task.activity);
        followTask.execute();
    }
}
