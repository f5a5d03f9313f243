/*
 * Gson wrapper for a place search reply whose results array becomes a list of PlaceType entries.
 */
package com.selletix.restful.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PlaceSearchResponse {

    @SerializedName(value = "results")
    private List<PlaceType> results;

    public List<PlaceType> getResults() {
        return results;
    }
}
