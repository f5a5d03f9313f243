package com.selletix.ui.custom_components;

import com.selletix.restful.model.Album;

import java.io.Serializable;

/**
 * A server album on a profile, with the number of photos the server counted for it.
 */
public class AlbumItem2 implements Serializable {

    private final Album album;
    private final long photoCount;

    public AlbumItem2(Album album, long photoCount) {
        this.album = album;
        this.photoCount = photoCount;
    }

    public Album getAlbum() {
        return album;
    }

    public long getPhotoCount() {
        return photoCount;
    }
}
