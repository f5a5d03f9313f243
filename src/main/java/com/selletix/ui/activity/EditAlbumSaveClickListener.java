package com.selletix.ui.activity;

import android.view.View;

/**
 * Saves the edits through the activity, which returns them to the caller and closes.
 */
class EditAlbumSaveClickListener implements View.OnClickListener {
    final EditAlbumActivity activity;

    EditAlbumSaveClickListener(EditAlbumActivity activity_) {
        activity = activity_;
    }

    @Override
    public void onClick(View view) {
        activity.saveAlbum();
    }
}
