/*
 * Click handler on the album card's cover that opens MyAlbumsInfoActivity for the fragment's
 * album, passing its id under "albumID".
 */
package com.selletix.ui.adapters;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.selletix.ui.activity.MyAlbumsInfoActivity;

class AlbumInfoClickListener2 implements View.OnClickListener {

    final AlbumCardFragment albumFragment;

    AlbumInfoClickListener2(AlbumCardFragment albumFragment) {

        this.albumFragment = albumFragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(albumFragment.getActivity(), MyAlbumsInfoActivity.class);
        Bundle toSend = new Bundle();
        toSend.putLong("albumID", albumFragment.albumId);
        intent.putExtras(toSend);
        // NEW_TASK starts the activity in a new task when none holds it, even though an Activity
        // context is used here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // getActivity() must be non-null, so the fragment has to still be attached when the click
        // arrives.
        albumFragment.getActivity().startActivity(intent);
    }

}
