/*
 * Positive-button handler for the unfollow dialog built by FollowButtonListener: it reads that
 * listener's adapter, contact and holder, restyles the button as FOLLOW first and then starts an
 * ActivityUnfollowTask with the same button.
 */
package com.selletix.ui.adapters;

import android.content.DialogInterface;

import com.selletix.tasks.ActivityUnfollowTask;

class UnfollowConfirmListener implements DialogInterface.OnClickListener {
    final FollowButtonListener parent;

    UnfollowConfirmListener(FollowButtonListener followButtonListener) {
        this.parent = followButtonListener;
    }

    public void onClick(DialogInterface dialog, int which) {
        parent.adapter.showFollow(parent.holder.followButton);
        ActivityUnfollowTask task = new ActivityUnfollowTask(
                parent.adapter.context, parent.contact.id, parent.holder.followButton, parent.adapter.activity, parent.contact.name);
        task.execute();
    }
}
