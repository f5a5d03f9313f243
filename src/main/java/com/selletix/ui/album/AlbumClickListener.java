/*
 * Opens the custom folder gallery activity for the story fragment's album when the add button is
 * tapped, passing the album id and name as extras.
 */
package com.selletix.ui.album;

import android.content.Intent;
import android.view.View;

import com.selletix.ui.activity.HindSitesCustomFolderGalleryActivity;

class AlbumClickListener implements View.OnClickListener {
    private final StoryFragment2 fragment;
    private final String albumName;

    AlbumClickListener(StoryFragment2 fragment, String albumName) {
        this.fragment = fragment;
        this.albumName = albumName;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(fragment.getContext(),
                HindSitesCustomFolderGalleryActivity.class);
        // The album id is read when the tap happens, not when the listener is built, so the
        // fragment's current value is sent.
        intent.putExtra("albumID", fragment.albumId);
        intent.putExtra("albumName", albumName);
        fragment.startActivity(intent);
    }
}
