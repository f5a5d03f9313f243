/*
 * Handles a tap on FOLLOW. It switches the button to the FOLLOWING look straight away, then runs
 * ProfileFollowTask with the profile's email, user name, activity, view and this same button.
 */
package com.selletix.tasks;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;

import com.selletix.hindsites.R;

class FollowClickListener implements View.OnClickListener {

    final FollowersCallback2 outer;
    final Button button;

    FollowClickListener(FollowersCallback2 outer, Button button) {
        this.outer = outer;
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        button.setText("FOLLOWING");
        button.setTextColor(Color.WHITE);
        button.setBackground(outer.owner.context.getResources().getDrawable(R.drawable.ripple_button_bg_follow));
        new ProfileFollowTask(
                outer.owner.context,
                outer.owner.email,
                button,
                outer.owner.activity,
                outer.owner.userName,
                outer.owner.view
        ).execute();
    }
}
