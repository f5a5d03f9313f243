/*
 * NO button of the profile unfollow dialog; it does nothing, so the follow state and the button
 * stay as they were, and AlertDialog closes the dialog.
 */
package com.selletix.tasks;

import android.content.DialogInterface;

class ProfileUnfollowNoListener implements DialogInterface.OnClickListener {
    final ProfileUnfollowClickListener listener;
    ProfileUnfollowNoListener(ProfileUnfollowClickListener listener) {
        this.listener=listener;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {}
}
