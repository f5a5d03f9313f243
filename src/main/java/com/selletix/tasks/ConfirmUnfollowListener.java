/*
 * Handles YES in the unfollow dialog. It switches the button to the FOLLOW look at once, before
 * any result comes back, then runs UnfollowUserTask with the profile's email, user name, activity
 * and view, reached through parent.outer.owner.
 */
package com.selletix.tasks;

import android.content.DialogInterface;

import com.selletix.hindsites.R;

class ConfirmUnfollowListener implements DialogInterface.OnClickListener {

    final UnfollowClickListener2 parent;

    ConfirmUnfollowListener(UnfollowClickListener2 parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        parent.button.setText("FOLLOW");
        parent.button.setTextColor(parent.outer.owner.context.getResources().getColor(R.color.accent));
        parent.button.setBackground(parent.outer.owner.context.getResources().getDrawable(R.drawable.button_border));
        new UnfollowUserTask(
                parent.outer.owner.context,
                parent.outer.owner.email,
                parent.button,
                parent.outer.owner.activity,
                parent.outer.owner.userName,
                parent.outer.owner.view).execute();
    }
}
