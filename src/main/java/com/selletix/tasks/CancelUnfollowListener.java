/*
 * Handles NO in the unfollow dialog by doing nothing, so the button and the follow state stay as
 * they were.
 */
package com.selletix.tasks;

import android.content.DialogInterface;

class CancelUnfollowListener implements DialogInterface.OnClickListener {

    final UnfollowClickListener2 parent;

    CancelUnfollowListener(UnfollowClickListener2 parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
