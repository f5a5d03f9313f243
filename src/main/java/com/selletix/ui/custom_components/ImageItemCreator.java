/*
 * Serves parcel unmarshalling: createFromParcel leaves all field reading to ImageItem's Parcel
 * constructor, and newArray returns typed, null-filled arrays.
 */
package com.selletix.ui.custom_components;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds ImageItems from a parcel for ImageItem.CREATOR.
 */
class ImageItemCreator implements Parcelable.Creator<ImageItem> {

    @Override
    public ImageItem createFromParcel(Parcel in) {
        return new ImageItem(in);
    }

    @Override
    public ImageItem[] newArray(int size) {
        return new ImageItem[size];
    }
}
