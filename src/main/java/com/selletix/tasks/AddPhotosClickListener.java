/*
 * Opens the custom folder gallery activity for the owning task's album, passing albumID and
 * albumName as extras. The task attaches it to the add button only when the album is empty, and it
 * starts the activity without a result request.
 */
package com.selletix.tasks;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.selletix.ui.activity.HindSitesCustomFolderGalleryActivity;

class AddPhotosClickListener implements View.OnClickListener {
    final AlbumPhotosTask owner;
    final Context context;

    AddPhotosClickListener(final AlbumPhotosTask owner, final Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.context, HindSitesCustomFolderGalleryActivity.class);
        intent.putExtra("albumID", owner.albumId);
        intent.putExtra("albumName", owner.albumName);
        owner.fragment.startActivity(intent);
    }
}
