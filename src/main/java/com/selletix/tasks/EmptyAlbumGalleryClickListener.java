/*
 * Opens the folder gallery screen for an album that has no photos yet, passing the album ID and
 * name from the load task; showAlbum installs it for admin and user roles.
 */
package com.selletix.tasks;

import android.content.Intent;
import android.view.View;

import com.selletix.ui.activity.HindSitesCustomFolderGalleryActivity;

class EmptyAlbumGalleryClickListener implements View.OnClickListener {
    final AlbumLoadTask albumTask;

    EmptyAlbumGalleryClickListener(AlbumLoadTask albumLoadTask) {
        albumTask = albumLoadTask;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(albumTask.fragment.getActivity().getApplicationContext(), HindSitesCustomFolderGalleryActivity.class);

        i.putExtra("albumID", albumTask.albumID);
        i.putExtra("albumName", albumTask.albumName);
        albumTask.fragment.startActivity(i);
    }
}
