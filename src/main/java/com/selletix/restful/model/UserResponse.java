package com.selletix.restful.model;

import com.google.a.a.c_2;

public class UserResponse {
    /**
     * A single nested user; getUser returns null when the field is unset.
     */
    @c_2(a = "user")
    private User user;

    public User getUser() {
        return user;
    }
}
