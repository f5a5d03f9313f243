package com.selletix.restful.model;

import com.google.a.a.c_2;

/**
 * creationTime stays a String and is never parsed here; no field has a setter.
 */
public class Comment {
    @c_2(a = "key")
    private String key;
    @c_2(a = "content")
    private String content;
    @c_2(a = "user")
    private User user;
    @c_2(a = "creation_time")
    private String creationTime;

    public String getKey() {
        return key;
    }

    public User getUser() {
        return user;
    }

    public String getContent() {
        return content;
    }

    public String getCreationTime() {
        return creationTime;
    }
}
