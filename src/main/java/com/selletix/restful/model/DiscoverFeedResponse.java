/*
 * Gson wrapper that unpacks the discover_feed array into FeedItem objects; the setter lets code
 * replace the list after parsing.
 */
package com.selletix.restful.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DiscoverFeedResponse {

    @SerializedName(value = "discover_feed")
    private List<FeedItem> discoverFeed;

    public List<FeedItem> getDiscoverFeed() {
        return discoverFeed;
    }

    public void setDiscoverFeed(List<FeedItem> discoverFeed) {
        this.discoverFeed = discoverFeed;
    }
}
