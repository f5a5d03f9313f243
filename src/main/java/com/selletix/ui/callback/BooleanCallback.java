/*
 * Callback that receives one Boolean result, which may be null.
 */
package com.selletix.ui.callback;

public interface BooleanCallback {
    void onResult(Boolean result);
}
