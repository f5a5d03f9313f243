package com.selletix.restful.model;

import com.google.a.a.c_2;

import java.io.Serializable;

/**
 * Serializable because Album and Photo, both Serializable, hold User fields. Only email has a
 * setter; active reads false and the rest null until filled.
 */
public class User implements Serializable {
    @c_2(a = "email")
    private String email;
    @c_2(a = "name")
    private String name;
    @c_2(a = "profile_photo_url")
    private String profilePhotoUrl;
    @c_2(a = "thumbnail_url")
    private String thumbnailUrl;
    @c_2(a = "cover_photo_url")
    private String coverPhotoUrl;
    @c_2(a = "is_active")
    private boolean active;
    @c_2(a = "key")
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
