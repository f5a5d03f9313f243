/*
 * Click handler that launches CreateMyAlbumActivity through the fragment with an explicit intent
 * built on the application context; getActivity() is dereferenced, so the fragment must be
 * attached when clicked.
 */
package com.selletix.ui.album;

import android.content.Intent;
import android.view.View;

import com.selletix.ui.activity.CreateMyAlbumActivity;

/**
 * Listener to start an intent for creating new album
 */
class CreateAlbumClickListener implements View.OnClickListener {

    final MyAlbumsFragment fragment;

    CreateAlbumClickListener(MyAlbumsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity().getApplicationContext(),
                CreateMyAlbumActivity.class);
        fragment.startActivity(intent);
    }
}
