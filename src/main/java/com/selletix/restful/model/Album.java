package com.selletix.restful.model;

import com.google.a.a.c_2;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable, so User, held in admin and contributors, must be too. No setter or constructor
 * assigns the fields, so getters return null, 0 or false until something fills them.
 */
public class Album implements Serializable {
    @c_2(a = "key")
    private String key;
    @c_2(a = "name")
    private String name;
    @c_2(a = "description")
    private String description;
    @c_2(a = "last_change_time")
    private long lastChangeTime;
    @c_2(a = "is_public")
    private boolean isPublic;
    @c_2(a = "cover_photo")
    private String coverPhoto;
    @c_2(a = "admin")
    private User admin;
    @c_2(a = "contributors")
    private List<User> contributors;
    @c_2(a = "number_of_viewers")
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
