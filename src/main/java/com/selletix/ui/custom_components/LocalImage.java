package com.selletix.ui.custom_components;

import java.util.List;

/**
 * A folder of device images: its name and path, its newest image as cover, and all its images.
 * Two folders are equal when their paths are.
 */
public class LocalImage {

    public String name;
    public String path;
    public LocalImage2 cover;
    public List<LocalImage2> images;

    @Override
    public boolean equals(Object o) {
        return o instanceof LocalImage && path != null && path.equals(((LocalImage) o).path);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }
}
