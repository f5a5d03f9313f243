package com.selletix.ui.custom_components;

/**
 * A chosen contributor or viewer, shown as a chip above the contact list. id is the person's
 * Google id, that is the email.
 */
public class Contributor {

    public final String name;
    public final String id;
    public final boolean isAdmin;
    public String photoPath;
    public boolean dimmed;
    public int value;

    public Contributor(String name, String id, boolean isAdmin, String photoPath) {
        this.name = name;
        this.id = id;
        this.isAdmin = isAdmin;
        this.photoPath = photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }
}
