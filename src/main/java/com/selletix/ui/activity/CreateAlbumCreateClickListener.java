package com.selletix.ui.activity;

import android.view.View;

/**
 * Creates the album through the activity, which checks the name and picks the online or offline
 * path.
 */
class CreateAlbumCreateClickListener implements View.OnClickListener {
    final CreateMyAlbumActivity activity;

    CreateAlbumCreateClickListener(CreateMyAlbumActivity activity_) {
        activity = activity_;
    }

    @Override
    public void onClick(View view) {
        activity.createAlbum();
    }
}
