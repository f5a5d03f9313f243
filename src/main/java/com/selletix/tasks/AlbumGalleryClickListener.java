/*
 * Launches the custom folder gallery activity from the add button when the album already has
 * photos, sending albumName and albumID as extras.
 */
package com.selletix.tasks;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.selletix.ui.activity.HindSitesCustomFolderGalleryActivity;

class AlbumGalleryClickListener implements View.OnClickListener {
    final AlbumPhotosTask owner;
    final Context context;

    AlbumGalleryClickListener(final AlbumPhotosTask owner, final Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.context, HindSitesCustomFolderGalleryActivity.class);
        intent.putExtra("albumName", owner.albumName);
        intent.putExtra("albumID", owner.albumId);
        // Started through the fragment with request code 2, so the result comes back to that
        // fragment's onActivityResult under that code.
        owner.fragment.startActivityForResult(intent, 2);
    }
}
