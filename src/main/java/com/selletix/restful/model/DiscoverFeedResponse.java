package com.selletix.restful.model;

import com.google.a.a.c_2;

import java.util.List;

public class DiscoverFeedResponse {

    @c_2(a = "discover_feed")
    private List<FeedItem> discoverFeed;

    public List<FeedItem> getDiscoverFeed() {
        return discoverFeed;
    }

    /**
     * Stores the given list itself, with no copy; getDiscoverFeed may return null.
     */
    public void setDiscoverFeed(List<FeedItem> discoverFeed) {
        this.discoverFeed = discoverFeed;
    }
}
