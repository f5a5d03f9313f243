package com.selletix.restful.model;

import com.google.a.a.c_2;

public class VisibilityResult {
    @c_2(a = "result")
    private String result;
    /**
     * The annotation names it public, a Java keyword, so the field itself is publicFlag.
     */
    @c_2(a = "public")
    private boolean publicFlag;

    public String getResult() {
        return result;
    }

    public boolean isPublicFlag() {
        return publicFlag;
    }
}
