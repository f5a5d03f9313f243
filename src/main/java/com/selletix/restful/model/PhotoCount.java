/*
 * Gson model of a photo-count reply; the int field reads 0 when its key is missing.
 */
package com.selletix.restful.model;

import com.google.gson.annotations.SerializedName;

public class PhotoCount {
    @SerializedName(value = "number_of_photos")
    private int numberOfPhotos;


    public int getNumberOfPhotos() {
        return numberOfPhotos;
    }
}
