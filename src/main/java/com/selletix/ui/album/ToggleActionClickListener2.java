/*
 * Makes the same choice as ToggleActionClickListener but without the log line: notificationCode 9
 * opens comments, and any other code shows likes.
 */
package com.selletix.ui.album;

import android.view.View;

class ToggleActionClickListener2 implements View.OnClickListener{

    final PhotoSlideFragment fragment;

    ToggleActionClickListener2(PhotoSlideFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        if(fragment.notificationCode == 9) {
            fragment.openComments();
        } else {
            fragment.showLikes();
        }
    }
}
