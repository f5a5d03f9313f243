package com.selletix.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/** Opens up the Album Info Page */
class AlbumInfoClickListener2 implements View.OnClickListener {
    /**
     * The current activity
     */
    final FeedAlbumActivity activity;

    /**
     * Initalize with the current activity
     *
     * @param activity This
     */
    AlbumInfoClickListener2(FeedAlbumActivity activity) {
        this.activity = activity;
    }

    /**
     * Listens for a click on the info icon to open the album info page. Passes in the albumID
     */
    @Override
    public void onClick(View v) {
        Intent showInfo = new Intent(activity, FeedAlbumInfoActivity.class);
        Bundle extra = new Bundle();
        // The receiving activity gets the id under the key "albumID". albumId is read at click
        // time, not when this listener is built.
        extra.putString("albumID", activity.albumId);
        showInfo.putExtras(extra);
        activity.startActivity(showInfo);
    }
}
