/*
 * Click handler that opens SelectCoverPhotoActivity for a result, passing the activity's album id
 * under the albumID extra; the chosen photo returns to the activity under request code 1.
 */
package com.selletix.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class EditAlbumCoverPhotoClickListener implements View.OnClickListener {
    final EditAlbumActivity activity;

    EditAlbumCoverPhotoClickListener(final EditAlbumActivity activity_) {
        activity = activity_;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.getApplicationContext(), SelectCoverPhotoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLong("albumID", activity.albumId);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, 1);
    }
}
