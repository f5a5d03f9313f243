/*
 * Gson model holding one link string taken from the JSON key link.
 */
package com.selletix.restful.model;

import com.google.gson.annotations.SerializedName;

public class LinkInfo {

    @SerializedName(value = "link")
    private String link;

    public String getLink() {
        return link;
    }
}
