/*
 * Dialog click handler that ignores which button was pressed and writes two preferences through
 * the activity's application context: "remindInTen" as true and "remindToRateCount" as 11.
 */
package com.selletix.hindsites;

import android.content.DialogInterface;

import com.selletix.utils.PreferencesUtils;

class RemindToRateClickListener implements DialogInterface.OnClickListener {

    final MainActivity activity;

    //constructor
    RemindToRateClickListener(MainActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PreferencesUtils.putBoolean(activity.getApplicationContext(), "remindInTen", true);
        PreferencesUtils.putLong(activity.getApplicationContext(), "remindToRateCount", 11L);
    }
}
