/*
 * Asks for confirmation before unfollowing. A dialog names the profile's user and routes YES to
 * ConfirmUnfollowListener, which restyles the button and runs the unfollow task. NO goes to
 * CancelUnfollowListener, which does nothing.
 */
package com.selletix.tasks;

import android.view.View;
import android.widget.Button;

import com.selletix.hindsites.R;

class UnfollowClickListener2 implements View.OnClickListener {

    final FollowersCallback2 outer;
    final Button button;

    UnfollowClickListener2(FollowersCallback2 outer, Button button) {
        this.outer = outer;
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        android.support.v7.app.AlertDialog.Builder alertDialog = new android.support.v7.app.AlertDialog.Builder(outer.owner.activity, R.style.StyleDialog);
        alertDialog.setTitle("Unfollow");
        alertDialog.setMessage("Are you sure you want to stop following " + outer.owner.userName + "?");
        alertDialog.setPositiveButton("YES", new ConfirmUnfollowListener(this));
        alertDialog.setNegativeButton("NO", new CancelUnfollowListener(this));
        alertDialog.show();
    }
}
