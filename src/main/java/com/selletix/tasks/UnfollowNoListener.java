/*
 * NO button of the unfollow dialog; it does nothing, so the follow state and the button stay as
 * they were, and AlertDialog closes the dialog.
 */
package com.selletix.tasks;

import android.content.DialogInterface;

class UnfollowNoListener implements DialogInterface.OnClickListener {
    final UnfollowClickListener listener;
    UnfollowNoListener(UnfollowClickListener listener) {
        this.listener=listener;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {}
}
