/*
 * Key handler that tries to sign up when Enter is released, and reports the event as handled only
 * when attemptSignUp returns true.
 */
package com.selletix.ui.activity;

import android.view.KeyEvent;
import android.view.View;

class UserLoginKeyListener implements View.OnKeyListener {
    final UserLoginActivity activity;

    UserLoginKeyListener(final UserLoginActivity activity_) {
        activity = activity_;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean result = false;
        // Checking for ACTION_UP keeps one Enter press from triggering two attempts, one on key
        // down and one on key up.
        if (event.getAction() == KeyEvent.ACTION_UP &&
                event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            result = activity.attemptSignUp();
        }
        return result;
    }
}
