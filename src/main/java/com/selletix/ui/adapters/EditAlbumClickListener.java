/*
 * Click handler on the album card's edit icon that opens EditAlbumActivity with the current name,
 * description, cover id and album id. The result comes back to the fragment's onActivityResult.
 */
package com.selletix.ui.adapters;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.selletix.ui.activity.EditAlbumActivity;

class EditAlbumClickListener implements View.OnClickListener {

    final AlbumCardFragment albumFragment;
    /**
     * Snapshot taken when the listener was built in onResume, not read live from the fragment.
     */
    final long coverPhotoId;

    EditAlbumClickListener(AlbumCardFragment albumFragment, long coverPhotoId) {

        this.coverPhotoId = coverPhotoId;
        this.albumFragment = albumFragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(albumFragment.getActivity(), EditAlbumActivity.class);
        Bundle toSend = new Bundle();
        toSend.putString("albumName", albumFragment.albumName);
        toSend.putString("albumDescription", albumFragment.albumDescription);
        toSend.putLong("coverPhoto", coverPhotoId);
        toSend.putLong("albumID", albumFragment.albumId);
        intent.putExtras(toSend);
        // The request is started from the fragment with code 1, so the result reaches
        // AlbumCardFragment.onActivityResult. No NEW_TASK flag is set, because that flag cancels
        // result delivery.
        albumFragment.startActivityForResult(intent, 1);
    }

}
