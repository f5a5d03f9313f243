package com.selletix.restful.model;

import com.google.a.a.c_2;

public class StatusResponse {
    @c_2(a = "result")
    private String result;
    /**
     * Both strings are returned raw and may be null.
     */
    @c_2(a = "detail")
    private String detail;

    public String getResult() {
        return result;
    }

    public String getDetail() {
        return detail;
    }
}
