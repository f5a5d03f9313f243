package com.selletix.ui.custom_components;

/**
 * One row of the user, contact, like and viewer lists. The adapters pick the row layout by type:
 * 0 is a person, the other values are their action and message rows (named "zzzzzz" so that
 * sorting by name keeps them last). id is the person's Google id, that is the email.
 */
public class ContactItem {

    public final String name;
    public final String id;
    public final int type;
    /**
     * Set when the third constructor argument is 1 (a registered contact, a followed user or a
     * selected contributor).
     */
    public boolean checked;
    public String photoPath;
    /**
     * 1 when the signed-in user follows this person.
     */
    public int followState;
    public boolean isAdmin;
    public int value;

    public ContactItem(String name, String id, int status, int type) {
        this.name = name;
        this.id = id;
        this.checked = status == 1;
        this.type = type;
    }

    public ContactItem(String name, String id, int status, int type, String photoPath) {
        this(name, id, status, type);
        this.photoPath = photoPath;
    }

    public ContactItem(String name, String id, int status, int type, String photoPath, boolean isAdmin) {
        this(name, id, status, type, photoPath);
        this.isAdmin = isAdmin;
    }

    public ContactItem(String name, String id, int status, int type, Integer followState) {
        this(name, id, status, type);
        this.followState = followState;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
