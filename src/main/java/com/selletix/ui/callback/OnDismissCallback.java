/*
 * Callback with no arguments for reacting to a dismissal.
 */
package com.selletix.ui.callback;

public interface OnDismissCallback {
    void onDismiss();
}
