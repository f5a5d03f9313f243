/*
 * Negative-button handler for the unfollow dialog; it does nothing, so choosing NO just closes the
 * dialog and leaves the button as it was.
 */
package com.selletix.ui.adapters;

import android.content.DialogInterface;

class UnfollowCancelListener implements DialogInterface.OnClickListener {
    final FollowButtonListener parent;

    UnfollowCancelListener(FollowButtonListener followButtonListener) {
        this.parent = followButtonListener;
    }

    public void onClick(DialogInterface dialog, int which) {
    }
}
