/*
 * Gson model of a like-count reply. numberOfLikes is a boxed Long, so a missing key leaves it null
 * instead of 0.
 */
package com.selletix.restful.model;

import com.google.gson.annotations.SerializedName;

public class LikeCount {
    @SerializedName(value = "result")
    private String result;

    @SerializedName(value = "number_of_likes")
    private Long numberOfLikes;

    public String getResult() {
        return result;
    }

    public Long getNumberOfLikes() {
        return numberOfLikes;
    }
}
