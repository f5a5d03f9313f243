package com.selletix.restful.model;

import com.google.a.a.c_2;

import java.util.Set;

public class PlaceType {

    @c_2(a = "name")
    private String name;

    /**
     * A Set, so duplicate type names are held only once.
     */
    @c_2(a = "types")
    private Set<String> types;

    public String getName() {
        return name;
    }

    public Set<String> getTypes() {
        return types;
    }
}
