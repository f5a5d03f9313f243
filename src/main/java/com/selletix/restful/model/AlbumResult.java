/*
 * Gson wrapper for a reply holding a result string and one album; either getter returns null when
 * its key is absent.
 */
package com.selletix.restful.model;

import com.google.gson.annotations.SerializedName;

public class AlbumResult {
    @SerializedName(value = "result")
    private String result;
    @SerializedName(value = "album")
    private Album album;

    public String getResult() {
        return result;
    }

    public Album getAlbum() {
        return album;
    }
}
