/*
 * Click handler on the album card's settings icon that opens MyAlbumsSettings for the fragment's
 * album, passing its id under "albumID".
 */
package com.selletix.ui.adapters;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.selletix.ui.activity.MyAlbumsSettings;

class AlbumSettingsClickListener implements View.OnClickListener {

    final AlbumCardFragment albumFragment;

    AlbumSettingsClickListener(AlbumCardFragment albumFragment) {

        this.albumFragment = albumFragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(albumFragment.getActivity(), MyAlbumsSettings.class);
        Bundle toSend = new Bundle();
        // albumId is read at click time from the fragment, so it reflects the fragment's current
        // album.
        toSend.putLong("albumID",albumFragment.albumId);
        intent.putExtras(toSend);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // getActivity() must be non-null, so the fragment has to still be attached when the click
        // arrives.
        albumFragment.getActivity().startActivity(intent);
    }

}
