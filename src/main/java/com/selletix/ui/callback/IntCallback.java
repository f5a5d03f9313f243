/*
 * Callback that receives a single int index from its caller.
 */
package com.selletix.ui.callback;

public interface IntCallback {
    void onIndex(int i);
}
