/*
 * Click handler that asks the login activity to launch its account picker and does nothing else.
 */
package com.selletix.ui.activity;

import android.view.View;

class UserLoginActionClickListener implements View.OnClickListener {
    final UserLoginActivity activity;

    UserLoginActionClickListener(final UserLoginActivity activity_) {
        activity = activity_;
    }

    @Override
    public void onClick(final View view) {
        activity.launchAccountPicker();
    }
}
