package com.selletix.utils;

public class YearValidator {
    public static boolean isSuccess(String status) {
        // matches needs the whole string to fit: a 2xx status such as "200" or "250" passes,
        // "2015" fails, and null throws NullPointerException.
        return ( status.matches("2[0-9][0-9]"));
    }
}
