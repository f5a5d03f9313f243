/*
 * Gson model of a reply that pairs an email address with a result string; both stay null when
 * their keys are missing.
 */
package com.selletix.restful.model;

import com.google.gson.annotations.SerializedName;

public class EmailResult {

    @SerializedName(value = "email")
    private String email;

    @SerializedName(value = "result")
    private String result;

    public String getEmail() {
        return email;
    }

    public String getResult() {
        return result;
    }
}
