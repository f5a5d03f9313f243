/*
 * Gson model of one place result: a name and its type tags, collected into a Set so that duplicate
 * tags collapse to one.
 */
package com.selletix.restful.model;

import com.google.gson.annotations.SerializedName;

import java.util.Set;

public class PlaceType {

    @SerializedName(value = "name")
    private String name;

    @SerializedName(value = "types")
    private Set<String> types;

    public String getName() {
        return name;
    }

    public Set<String> getTypes() {
        return types;
    }
}
