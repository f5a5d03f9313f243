package com.selletix.restful.model;

import com.google.a.a.c_2;

import java.util.List;

/**
 * Read-only. photos may be null, latestPhotoDatetime is an unparsed String, and withUser reads
 * null when unset.
 */
public class FeedItem {
    @c_2(a = "album")
    private Album album;
    @c_2(a = "uploader")
    private User uploader;
    @c_2(a = "photos")
    private List<Photo> photos;
    @c_2(a = "latest_photo_datetime")
    private String latestPhotoDatetime;
    @c_2(a = "with")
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
