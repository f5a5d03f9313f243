/*
 * Opens the folder gallery activity for the gallery fragment's album, passing the album id and
 * name as extras.
 */
package com.selletix.ui.album;

import android.content.Intent;
import android.view.View;

import com.selletix.ui.activity.HindSitesCustomFolderGalleryActivity;

class OpenFolderClickListener implements View.OnClickListener {
    final GalleryFragment fragment;
    final String albumName;

    OpenFolderClickListener(GalleryFragment fragment, String albumName) {
        this.fragment = fragment;
        this.albumName = albumName;
    }

    @Override
    public void onClick(View v) {
        Intent startFolderImageActivity = new Intent(fragment.getContext(), HindSitesCustomFolderGalleryActivity.class);
        // albumId is read at click time, so it is the value set in onCreateView, not one captured
        // when the listener was built.
        startFolderImageActivity.putExtra("albumID", fragment.albumId);
        startFolderImageActivity.putExtra("albumName", albumName);
        fragment.startActivity(startFolderImageActivity);
    }
}
