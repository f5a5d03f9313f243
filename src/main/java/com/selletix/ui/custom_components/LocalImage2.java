package com.selletix.ui.custom_components;

/**
 * One device image: its file path, display name and the time it was added to the media store.
 */
public class LocalImage2 {

    public final String path;
    public final String name;
    public final long dateAdded;

    public LocalImage2(String path, String name, long dateAdded) {
        this.path = path;
        this.name = name;
        this.dateAdded = dateAdded;
    }
}
