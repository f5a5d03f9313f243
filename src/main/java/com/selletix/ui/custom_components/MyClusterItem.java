/*
 * Contract for a photo shown as a map cluster item. It adds image, caption, owner, timing and sort
 * accessors to the maps clustering ClusterItem, and requires Parcelable so that items can be
 * placed in bundles or intents.
 */
package com.selletix.ui.custom_components;

import android.graphics.Bitmap;
import android.os.Parcelable;

public interface MyClusterItem extends Parcelable, com.google.maps.android.clustering.ClusterItem {
    public Bitmap getThumbnail();
    public String getCaption();
    public String getFilePath();
    public String getThumbnailUrl();
    public String getFullUrl();
    public Long getCreatedAt();
    public String getTitle();
    public Double getLatitude();
    public Double getLongitude();
    public String getOwner();
    public String getSubtitle();
    public long getSortOrder();
}
