package com.selletix.utils;

import android.util.Log;

/**
 * Writes messages to android.util.Log under the tag given at construction, one method per level.
 */
public class HindSitesLogger {

    private final String tag;

    public HindSitesLogger(String tag) {
        this.tag = tag;
    }

    // Verbose level.
    public void log(String message) {
        Log.v(tag, message);
    }

    public void debug(String message) {
        Log.d(tag, message);
    }

    public void info(String message) {
        Log.i(tag, message);
    }

    public void warn(String message) {
        Log.w(tag, message);
    }

    public void error(String message) {
        Log.e(tag, message);
    }
}
