package com.selletix.restful.model;

import com.google.a.a.c_2;

public class LikeCount {
    @c_2(a = "result")
    private String result;

    /**
     * A boxed Long, so it can be null; unboxing without a check throws.
     */
    @c_2(a = "number_of_likes")
    private Long numberOfLikes;

    public String getResult() {
        return result;
    }

    public Long getNumberOfLikes() {
        return numberOfLikes;
    }
}
