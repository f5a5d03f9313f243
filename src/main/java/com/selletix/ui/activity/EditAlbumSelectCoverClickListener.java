package com.selletix.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class EditAlbumSelectCoverClickListener implements View.OnClickListener {
    final EditAlbumActivity activity;

    EditAlbumSelectCoverClickListener(final EditAlbumActivity activity_) {
        activity = activity_;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.getApplicationContext(), SelectCoverPhotoActivity.class);
        Bundle bundle = new Bundle();
        // The key is spelled "albumID", and the receiving screen must read that same key. The
        // result returns with request code 1.
        bundle.putLong("albumID", activity.albumId);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, 1);
    }
}
