/*
 * Gson model of a user profile: email, name, three image URLs, an active flag and a key. Only
 * email has a setter, so every other field is fixed once parsed. Being Serializable lets the
 * Serializable Album and Photo classes hold users as fields.
 */
package com.selletix.restful.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class User implements Serializable {
    @SerializedName(value = "email")
    private String email;
    @SerializedName(value = "name")
    private String name;
    @SerializedName(value = "profile_photo_url")
    private String profilePhotoUrl;
    @SerializedName(value = "thumbnail_url")
    private String thumbnailUrl;
    @SerializedName(value = "cover_photo_url")
    private String coverPhotoUrl;
    /**
     * Bound to is_active so the getter can be named isActive; a missing key gives false.
     */
    @SerializedName(value = "is_active")
    private boolean active;
    @SerializedName(value = "key")
    private String key;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getName() {
        return name;
    }

    public String getProfilePhotoUrl() {
        return profilePhotoUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public boolean isActive() {
        return active;
    }

    public String getCoverPhotoUrl() {
        return coverPhotoUrl;
    }

    public String getKey() {
        return key;
    }
}
