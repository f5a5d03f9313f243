/*
 * Opens the custom image gallery for one local folder when its cover is tapped. It hands over the
 * folder's path and name, plus the album ID the gallery adapter was built with, in a bundle stored
 * under the "pathBundle" extra.
 */
package com.selletix.ui.adapters;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.selletix.ui.activity.HindSitesCustomImageGalleryActivity;
import com.selletix.ui.custom_components.LocalImage;

class FolderClickListener implements View.OnClickListener {
    final LocalImage folder;
    final FolderGalleryAdapter adapter;

    FolderClickListener(FolderGalleryAdapter adapter, LocalImage folder) {
        this.adapter = adapter;
        this.folder = folder;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, HindSitesCustomImageGalleryActivity.class);
        // Lets the activity start even when adapter.context is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        bundle.putString("path", folder.path);
        bundle.putString("folderName", folder.name);
        bundle.putLong("albumID", adapter.albumId);
        intent.putExtra("pathBundle", bundle);
        adapter.context.startActivity(intent);
    }
}
