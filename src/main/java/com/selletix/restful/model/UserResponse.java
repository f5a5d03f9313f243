/*
 * Gson wrapper whose only content is the user object under the user key.
 */
package com.selletix.restful.model;

import com.google.gson.annotations.SerializedName;

public class UserResponse {
    @SerializedName(value = "user")
    private User user;

    public User getUser() {
        return user;
    }
}
