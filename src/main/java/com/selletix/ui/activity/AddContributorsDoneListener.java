/*
 * Dialog button handler that, on click, stores two preferences, opens the intent it was given and
 * finishes the adding-contributors screen, so that screen is not left on the back stack.
 */
package com.selletix.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.selletix.utils.PreferencesUtils;

class AddContributorsDoneListener implements DialogInterface.OnClickListener {
    final AddContributorsActivity activity;
    final Intent intent;

    AddContributorsDoneListener(final AddContributorsActivity activity_, final Intent intent_) {
        activity = activity_;
        intent = intent_;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Sets the sync reminder flag and resets the unreviewed photo counter to zero before
        // leaving the screen.
        PreferencesUtils.putBoolean(activity.getApplicationContext(), "remindSync", true);
        PreferencesUtils.putLong(activity.getApplicationContext(),
                "unreviewedPhotos", 0L);
        activity.startActivity(intent);
        activity.finish();
    }
}
