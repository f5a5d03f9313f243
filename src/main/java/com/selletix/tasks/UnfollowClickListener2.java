package com.selletix.tasks;

import android.view.View;
import android.widget.Button;

import com.selletix.hindsites.R;

/**
 * Asks for confirmation before unfollowing. The button changes only when YES is chosen.
 */
class UnfollowClickListener2 implements View.OnClickListener {

    final FollowersCallback2 outer;
    final Button button;

    UnfollowClickListener2(FollowersCallback2 outer, Button button) {
        this.outer = outer;
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        android.support.v7.a.p alertDialog = new android.support.v7.a.p(outer.owner.activity, R.style.StyleDialog);
        alertDialog.a("Unfollow");
        // userName is already set, because showProfile stores it before the stats request that
        // installs this listener.
        alertDialog.b("Are you sure you want to stop following " + outer.owner.userName + "?");
        alertDialog.a("YES", new ConfirmUnfollowListener(this));
        alertDialog.b("NO", new CancelUnfollowListener(this));
        alertDialog.c();
    }
}
