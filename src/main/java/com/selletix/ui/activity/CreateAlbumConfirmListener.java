/*
 * Dialog button handler that asks the album-creation activity to create the album locally,
 * whichever button it is attached to.
 */
package com.selletix.ui.activity;

import android.content.DialogInterface;

class CreateAlbumConfirmListener implements DialogInterface.OnClickListener {
    final CreateMyAlbumActivity activity;

    CreateAlbumConfirmListener(CreateMyAlbumActivity activity_) {
        activity = activity_;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.createAlbumLocally();
    }
}
