package com.selletix.restful.model;

import com.google.a.a.c_2;

/**
 * Read-only counters. The ints read 0 and followedByYou false when unset, so absent and zero look
 * alike.
 */
public class UserStats {
    @c_2(a = "number_of_following")
    private int numberOfFollowing;

    @c_2(a = "number_of_followers")
    private int numberOfFollowers;

    @c_2(a = "number_of_public_albums")
    private int numberOfPublicAlbums;

    @c_2(a = "is_followed_by_you")
    private boolean followedByYou;

    public boolean isFollowedByYou() {
        return followedByYou;
    }

    public int getNumberOfPublicAlbums() {
        return numberOfPublicAlbums;
    }

    public int getNumberOfFollowers() {
        return numberOfFollowers;
    }

    public int getNumberOfFollowing() {
        return numberOfFollowing;
    }
}
