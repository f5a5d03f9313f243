/*
 * Opens PhotoCaptionActivity for a tapped album and passes along the photo list held by
 * AlbumListAdapter2. All extras go into one nested Bundle under the "photoObject" key, so the
 * receiver has to read that bundle and not the top-level extras.
 */
package com.selletix.ui.adapters;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.selletix.ui.activity.PhotoCaptionActivity;
import com.selletix.ui.activity.SelectAlbumActivity;

import java.io.Serializable;

class AlbumOpenClickListener2 implements View.OnClickListener{

    final AlbumListAdapter2 adapter;
    final Long albumId;

    AlbumOpenClickListener2(AlbumListAdapter2 adapter, Long albumId) {
        this.adapter = adapter;
        this.albumId = albumId;
    }
    @Override
    public void onClick(View v) {
        Intent i = new Intent(adapter.context, PhotoCaptionActivity.class);
        // NEW_TASK is needed because the adapter's context may not be an Activity; the screen is
        // also kept out of the recents list.
        i.setFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        Bundle b = new Bundle();
        b.putLong("albumID", albumId);
        // The cast fails with ClassCastException unless the adapter's list is a Serializable
        // implementation.
        b.putSerializable("photoList", (Serializable) adapter.photos);
        // The caption screen always starts at the first photo.
        b.putInt("position", 0);
        b.putString("callingActivity", SelectAlbumActivity.class.toString());
        i.putExtra("photoObject", b);
        adapter.context.startActivity(i);
    }
}
