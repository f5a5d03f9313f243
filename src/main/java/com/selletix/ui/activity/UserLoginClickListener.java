/*
 * Click handler that starts a sign-up attempt on the login activity and ignores the boolean that
 * attemptSignUp returns.
 */
package com.selletix.ui.activity;

import android.view.View;

class UserLoginClickListener implements View.OnClickListener {
    final UserLoginActivity activity;

    UserLoginClickListener(final UserLoginActivity activity_) {
        activity = activity_;
    }

    @Override
    public void onClick(View view) {
        activity.attemptSignUp();
    }
}
