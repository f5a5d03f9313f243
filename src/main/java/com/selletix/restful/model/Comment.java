/*
 * Gson model of one comment, holding its key, text and author as a nested User. The creation time
 * is kept as the raw JSON string, so no date parsing happens here.
 */
package com.selletix.restful.model;

import com.google.gson.annotations.SerializedName;

public class Comment {
    @SerializedName(value = "key")
    private String key;
    @SerializedName(value = "content")
    private String content;
    @SerializedName(value = "user")
    private User user;
    @SerializedName(value = "creation_time")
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
