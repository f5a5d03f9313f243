/*
 * Gson model of one photo, holding its image and thumbnail references, owning album key, text,
 * uploader, coordinates, two timestamps, and like and comment state. Most fields have setters, so
 * a parsed photo can be changed in place, but creationTime and clickedTimeLocal can only be read.
 * It is Serializable, and its one nested object, the uploader, is a Serializable User.
 */
package com.selletix.restful.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Photo implements Serializable {

    @SerializedName(value = "photo")
    private String photo;

    @SerializedName(value = "thumbnail")
    private String thumbnail;

    @SerializedName(value = "key")
    private String key;

    /**
     * The album is a plain key string here, not the Album object used in FeedItem.
     */
    @SerializedName(value = "album")
    private String album;

    @SerializedName(value = "caption")
    private String caption;

    @SerializedName(value = "description")
    private String description;

    @SerializedName(value = "uploader")
    private User uploader;

    /**
     * Primitive doubles: a photo without these keys reads as 0.0 and 0.0, which looks the same as
     * a real position at those coordinates.
     */
    @SerializedName(value = "latitude")
    private double latitude;

    @SerializedName(value = "longitude")
    private double longitude;

    /**
     * This time and clickedTimeLocal stay as the raw JSON strings; this class does no parsing.
     */
    @SerializedName(value = "creation_time")
    private String creationTime;

    @SerializedName(value = "clicked_time_local")
    private String clickedTimeLocal;

    /**
     * A missing key gives 0, as it does for numberOfComments; likedByYou likewise defaults to
     * false.
     */
    @SerializedName(value = "number_of_likes")
    private long numberOfLikes;

    @SerializedName(value = "liked_by_you")
    private boolean likedByYou;

    @SerializedName(value = "number_of_comments")
    private long numberOfComments;

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public String getClickedTimeLocal() {
        return clickedTimeLocal;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public User getUploader() {
        return uploader;
    }

    public void setUploader(User uploader) {
        this.uploader = uploader;
    }

    public long getNumberOfLikes() {
        return numberOfLikes;
    }

    /**
     * The setters do no checks, so keeping numberOfLikes consistent with likedByYou is up to the
     * caller.
     */
    public void setNumberOfLikes(long numberOfLikes) {
        this.numberOfLikes = numberOfLikes;
    }

    public long getNumberOfComments() {
        return numberOfComments;
    }

    public void setNumberOfComments(long numberOfComments) {
        this.numberOfComments = numberOfComments;
    }

    public boolean isLikedByYou() {
        return likedByYou;
    }

    public void setLikedByYou(boolean likedByYou) {
        this.likedByYou = likedByYou;
    }

    public String getCreationTime() {
        return creationTime;
    }
}
