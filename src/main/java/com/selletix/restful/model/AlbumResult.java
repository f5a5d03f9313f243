package com.selletix.restful.model;

import com.google.a.a.c_2;

public class AlbumResult {
    @c_2(a = "result")
    private String result;
    /**
     * The nested Album is returned as-is and may be null.
     */
    @c_2(a = "album")
    private Album album;

    public String getResult() {
        return result;
    }

    public Album getAlbum() {
        return album;
    }
}
