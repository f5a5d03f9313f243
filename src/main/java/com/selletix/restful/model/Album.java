/*
 * Gson model of an album. Each field is filled from the JSON key named in its SerializedName, and
 * the class has only getters, so values are fixed once parsed. It is Serializable, and its nested
 * admin and contributors are User objects, which are Serializable as well.
 */
package com.selletix.restful.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Album implements Serializable {
    @SerializedName(value = "key")
    private String key;
    @SerializedName(value = "name")
    private String name;
    @SerializedName(value = "description")
    private String description;
    @SerializedName(value = "last_change_time")
    private long lastChangeTime;
    @SerializedName(value = "is_public")
    private boolean isPublic;
    @SerializedName(value = "cover_photo")
    private String coverPhoto;
    @SerializedName(value = "admin")
    private User admin;
    /**
     * Null, not an empty list, when the key is absent from the JSON.
     */
    @SerializedName(value = "contributors")
    private List<User> contributors;
    /**
     * This and isPublic are primitives, so a missing key leaves 0 or false rather than null.
     */
    @SerializedName(value = "number_of_viewers")
    private long numberOfViewers;

    public String getKey() {
        return key;
    }

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }

    public List<User> getContributors() {
        return contributors;
    }

    public User getAdmin() {
        return admin;
    }

    public String getCoverPhoto() {
        return coverPhoto;
    }

    public long getLastChangeTime() {
        return lastChangeTime;
    }

    public long getNumberOfViewers() {
        return numberOfViewers;
    }

    public boolean isPublic() {
        return isPublic;
    }
}
