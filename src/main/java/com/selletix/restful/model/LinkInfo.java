package com.selletix.restful.model;

import com.google.a.a.c_2;

public class LinkInfo {

    /**
     * The only field; link stays a raw String, not a parsed URL.
     */
    @c_2(a = "link")
    private String link;

    public String getLink() {
        return link;
    }
}
