package com.selletix.utils;

public class YearValidator {
    public static boolean isYear(String year) {
        // matches needs the whole string to fit: three digits starting with 2. "250" passes,
        // "2015" fails, and null throws NullPointerException.
        return ( year.matches("2[0-9][0-9]"));
    }
}
