/*
 * Click handler that logs the click, then opens comments when the fragment's notificationCode is 9
 * and shows likes for any other value.
 */
package com.selletix.ui.album;

import android.view.View;

class ToggleActionClickListener implements View.OnClickListener{

    final PhotoSlideFragment fragment;

    ToggleActionClickListener(PhotoSlideFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.logger.info(" clicked");
        if(fragment.notificationCode == 9) {
            fragment.openComments();
        } else {
            fragment.showLikes();
        }
    }
}
