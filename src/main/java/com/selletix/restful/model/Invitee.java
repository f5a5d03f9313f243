/*
 * One person who can be invited. Email, name and thumbnail come from JSON or from the setters,
 * while selected is a local toggle. Because selected has no SerializedName, Gson matches it by its
 * field name, and when that key is absent it keeps its false initializer.
 */
package com.selletix.restful.model;

import com.google.gson.annotations.SerializedName;

public class Invitee {
    @SerializedName(value = "email")
    private String email;

    @SerializedName(value = "name")
    private String name;

    @SerializedName(value = "thumbnail_url")
    private String thumbnailUrl;

    private boolean selected = false;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
