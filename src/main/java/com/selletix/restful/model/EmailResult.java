package com.selletix.restful.model;

import com.google.a.a.c_2;

/**
 * A read-only pair; both strings are null until filled and never parsed here.
 */
public class EmailResult {

    @c_2(a = "email")
    private String email;

    @c_2(a = "result")
    private String result;

    public String getEmail() {
        return email;
    }

    public String getResult() {
        return result;
    }
}
