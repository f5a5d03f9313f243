/*
 * Gson model of one feed entry. It groups an album, its uploader, a list of photos and the newest
 * photo time as a raw string, and it is the element type of both feed responses.
 */
package com.selletix.restful.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FeedItem {
    @SerializedName(value = "album")
    private Album album;
    @SerializedName(value = "uploader")
    private User uploader;
    @SerializedName(value = "photos")
    private List<Photo> photos;
    @SerializedName(value = "latest_photo_datetime")
    private String latestPhotoDatetime;
    /**
     * Bound to the JSON key "with"; the annotation is what links it, since the field name differs.
     */
    @SerializedName(value = "with")
    private User withUser;

    public User getUploader() {
        return uploader;
    }

    public List<Photo> getPhotos() {
        return photos;
    }

    public String getLatestPhotoDatetime() {
        return latestPhotoDatetime;
    }

    public Album getAlbum() {
        return album;
    }

    public User getWithUser() {
        return withUser;
    }
}
