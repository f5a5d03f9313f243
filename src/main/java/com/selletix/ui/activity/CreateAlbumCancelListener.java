/*
 * Dialog button handler that holds the album-creation activity; its onClick does nothing, so a
 * click has only the dialog's default effect.
 */
package com.selletix.ui.activity;

import android.content.DialogInterface;

class CreateAlbumCancelListener implements DialogInterface.OnClickListener {
    final CreateMyAlbumActivity activity;

    CreateAlbumCancelListener(final CreateMyAlbumActivity activity_) {
        activity = activity_;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {

    }
}
