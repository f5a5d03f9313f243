package com.selletix.restful.model;

import com.google.a.a.c_2;

import java.util.List;

public class PlaceSearchResponse {

    /**
     * The returned list is the stored one and may be null.
     */
    @c_2(a = "results")
    private List<PlaceType> results;

    public List<PlaceType> getResults() {
        return results;
    }
}
