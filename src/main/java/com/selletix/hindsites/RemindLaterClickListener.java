/*
 * Dialog click handler that ignores which button was pressed: it sets the "remindInTen" preference
 * to false, then asks the owning MainActivity to send a feedback email.
 */
package com.selletix.hindsites;

import android.content.DialogInterface;

import com.selletix.utils.PreferencesUtils;

class RemindLaterClickListener implements DialogInterface.OnClickListener {

    final MainActivity activity;

    //constructor
    RemindLaterClickListener(MainActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PreferencesUtils.putBoolean(activity.getApplicationContext(), "remindInTen", false);
        activity.sendFeedbackEmail();
    }
}
