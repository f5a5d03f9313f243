package com.selletix.restful.model;

import com.google.a.a.c_2;

public class PhotoCount {
    /**
     * The primitive int reads 0 when unset, indistinguishable from zero photos.
     */
    @c_2(a = "number_of_photos")
    private int numberOfPhotos;


    public int getNumberOfPhotos() {
        return numberOfPhotos;
    }
}
