/*
 * Gson model of a reply holding a result string and a flag from the JSON key public.
 */
package com.selletix.restful.model;

import com.google.gson.annotations.SerializedName;

public class VisibilityResult {
    @SerializedName(value = "result")
    private String result;
    /**
     * The field is named publicFlag because public is a Java keyword; the annotation maps it back
     * to the JSON key.
     */
    @SerializedName(value = "public")
    private boolean publicFlag;

    public String getResult() {
        return result;
    }

    public boolean isPublicFlag() {
        return publicFlag;
    }
}
