/*
 * One instance per album records that album's photo count in a list shared by every instance of
 * the same load. Success adds the album with its count and failure adds it with 0. Both then
 * compare sizes, and the last response hides the loading panel and attaches the list to the
 * owner's RecyclerView.
 */
package com.selletix.tasks;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.selletix.restful.model.Album;
import com.selletix.restful.model.PhotoCount;
import com.selletix.ui.adapters.AlbumAdapter2;
import com.selletix.ui.custom_components.AlbumItem2;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class AlbumPhotoCountCallback implements Callback {

    final ProfileAlbumsTask owner;
    /**
     * Shared across every callback of one load. Items are added in the order the responses arrive,
     * which need not match the order of allAlbums.
     */
    final List albums;
    final Album album;
    final List allAlbums;

    AlbumPhotoCountCallback(ProfileAlbumsTask owner, List albums, Album album, List all) {
        this.owner = owner;
        this.albums = albums;
        this.album = album;
        this.allAlbums = all;
    }

    @Override
    public void success(Object o, Response response) {
        addAlbumItem((PhotoCount) o, response);
    }

    public void addAlbumItem(PhotoCount photoCount, Response response) {
        albums.add(new AlbumItem2(
                album,
                photoCount.getNumberOfPhotos()
        ));
        attachWhenComplete();
    }

    private void attachWhenComplete() {
        // Each album adds exactly one item, on success or failure, so matching sizes means this was
        // the last response. Only then is the spinner hidden and the list attached.
        if (albums.size() == allAlbums.size()) {
            owner.loadingPanel.setVisibility(View.GONE);
            AlbumAdapter2 adapter = new AlbumAdapter2(
                    owner.context,
                    owner.activity,
                    albums
            );
            owner.albumList.setAdapter(adapter);
            LinearLayoutManager layoutManager = new LinearLayoutManager(owner.context);
            owner.albumList.setLayoutManager(layoutManager);
        }
    }


    @Override
    public void failure(RetrofitError retrofitError) {
        // A failed count still adds an item, so the size check can still reach its total.
        albums.add(new AlbumItem2(album, 0));
        attachWhenComplete();
    }
}
