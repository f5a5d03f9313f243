/*
 * Gson model of one contact with name, email, phone and thumbnail. The registered field arrives as
 * a String, not a boolean, so callers must compare its text. Any field missing from the JSON stays
 * null.
 */
package com.selletix.restful.model;

import com.google.gson.annotations.SerializedName;

public class UserContact {
    @SerializedName(value = "name")
    private String name;
    @SerializedName(value = "email")
    private String email;
    @SerializedName(value = "phone")
    private String phone;
    @SerializedName(value = "registered")
    private String registered;
    @SerializedName(value = "thumbnail_url")
    private String thumbnailUrl;

    public String getRegistered() {
        return registered;
    }

    public String getEmail() {
        return email;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }
}
