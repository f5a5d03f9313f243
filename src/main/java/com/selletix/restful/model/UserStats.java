/*
 * Gson model of a user's follow statistics: following and follower counts, the number of public
 * albums, and the followed-by-you flag. All fields are primitives, so keys missing from the JSON
 * read as 0 or false rather than null.
 */
package com.selletix.restful.model;

import com.google.gson.annotations.SerializedName;

public class UserStats {
    @SerializedName(value = "number_of_following")
    private int numberOfFollowing;

    @SerializedName(value = "number_of_followers")
    private int numberOfFollowers;

    @SerializedName(value = "number_of_public_albums")
    private int numberOfPublicAlbums;

    @SerializedName(value = "is_followed_by_you")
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
