/*
 * Set as the follow button's click listener after a successful follow from FollowTask. It opens a
 * confirmation dialog over the task's activity that names the user, with YES and NO handlers, and
 * reaches the task's fields through the callback it holds.
 */
package com.selletix.tasks;

import android.support.v7.app.AlertDialog;
import android.view.View;

import com.selletix.hindsites.R;

class UnfollowClickListener implements View.OnClickListener {
    final FollowTaskCallback callback;
    UnfollowClickListener(FollowTaskCallback callback) {
        this.callback=callback;
    }
    @Override
    public void onClick(View v) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(callback.task.activity, R.style.StyleDialog);
        dialog.setTitle("Unfollow");
        dialog.setMessage("Are you sure you want to stop following " + callback.task.userName + "?");

        dialog.setPositiveButton("YES", new UnfollowYesListener(this));

        dialog.setNegativeButton("NO", new UnfollowNoListener(this));

        dialog.show();

    }

}
