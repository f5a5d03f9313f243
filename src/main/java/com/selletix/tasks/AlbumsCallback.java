/*
 * Handles the public albums response. An empty list shows the message panel; otherwise it starts
 * one photo count request per album and puts the album count in the title. Failure shows the
 * owner's error toast.
 */
package com.selletix.tasks;

import android.view.View;

import java.util.List;

import com.selletix.restful.model.Album;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class AlbumsCallback implements Callback {

    final ProfileAlbumsTask owner;

    AlbumsCallback(ProfileAlbumsTask owner) {
        this.owner = owner;
    }

    @Override
    public void success(Object o, Response response) {
        showAlbums((List) o, response);
    }

    public void showAlbums(List<Album> albums, Response response) {
        // The loading panel is hidden here only in the empty case; otherwise it stays up until the
        // last photo count arrives.
        if (albums.isEmpty()) {
            owner.messagePanel.setVisibility(View.VISIBLE);
            owner.albumList.setVisibility(View.GONE);
            owner.loadingPanel.setVisibility(View.GONE);
        } else {
            owner.messagePanel.setVisibility(View.GONE);
            owner.albumList.setVisibility(View.VISIBLE);

            owner.loadAlbumPhotoCounts(owner.restClient, albums);
            // Example: 3 albums gives "Public Albums (3)".
            owner.albumsTitle.setText("Public Albums" + " (" + albums.size() + ")");
        }
    }

    @Override
    public void failure(RetrofitError retrofitError) {
        owner.showError();
    }
}
