package com.selletix.restful.model;

import com.google.a.a.c_2;

public class UserContact {
    @c_2(a = "name")
    private String name;
    @c_2(a = "email")
    private String email;
    @c_2(a = "phone")
    private String phone;
    /**
     * registered is a String, not a boolean, and is returned as-is without parsing. It is
     * read-only like every other field.
     */
    @c_2(a = "registered")
    private String registered;
    @c_2(a = "thumbnail_url")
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
