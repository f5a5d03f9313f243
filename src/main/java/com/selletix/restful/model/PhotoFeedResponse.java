/*
 * Gson wrapper that unpacks the photo_feed array into FeedItem objects, the same item type
 * DiscoverFeedResponse uses; the list can be replaced through the setter.
 */
package com.selletix.restful.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PhotoFeedResponse {
    @SerializedName(value = "photo_feed")
    private List<FeedItem> photoFeed;


    public List<FeedItem> getPhotoFeed() {
        return photoFeed;
    }

    public void setPhotoFeed(List<FeedItem> photoFeed) {
        this.photoFeed = photoFeed;
    }
}
