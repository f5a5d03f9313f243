/*
 * Opens the folder gallery screen for the album the load task is showing, passing its album ID and
 * name as extras; it is installed on the add button when the album has photos.
 */
package com.selletix.tasks;

import android.content.Intent;
import android.view.View;

import com.selletix.ui.activity.HindSitesCustomFolderGalleryActivity;

class AlbumGalleryClickListener2 implements View.OnClickListener {
    final AlbumLoadTask albumTask;

    AlbumGalleryClickListener2(AlbumLoadTask albumLoadTask) {
        albumTask = albumLoadTask;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(albumTask.fragment.getActivity().getApplicationContext(), HindSitesCustomFolderGalleryActivity.class);
        i.putExtra("albumID", albumTask.albumID);
        i.putExtra("albumName", albumTask.albumName);
        // albumName is read at click time, so it holds whatever loadAlbum stored, and the activity
        // is started from the fragment.
        albumTask.fragment.startActivity(i);
    }
}
