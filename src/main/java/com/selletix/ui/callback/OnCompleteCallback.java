/*
 * Callback with no arguments, called when some work completes.
 */
package com.selletix.ui.callback;

public interface OnCompleteCallback {
    void onComplete();
}
