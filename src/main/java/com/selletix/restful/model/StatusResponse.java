/*
 * Gson model of a generic reply carrying a result string and a detail string; detail is null when
 * its key is absent.
 */
package com.selletix.restful.model;

import com.google.gson.annotations.SerializedName;

public class StatusResponse {
    @SerializedName(value = "result")
    private String result;
    @SerializedName(value = "detail")
    private String detail;

    public String getResult() {
        return result;
    }

    public String getDetail() {
        return detail;
    }
}
