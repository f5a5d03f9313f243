/*
 * Dialog click handler that, for any button, resets the "cameraLocationOff" preference to false
 * and, if the given checkbox is ticked, also stores "neverRemindCameraLocation" as true.
 */
package com.selletix.hindsites;

import android.content.DialogInterface;
import android.widget.CheckBox;

import com.selletix.utils.PreferencesUtils;

class CameraLocationDialogListener implements DialogInterface.OnClickListener {

    final MainActivity activity;
    final CheckBox checkBox;

    //constructor
    CameraLocationDialogListener(MainActivity activity, CheckBox checkBox) {
        this.activity = activity;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PreferencesUtils.putBoolean(activity.getApplicationContext(), "cameraLocationOff", false);
        // The checkbox is read when the button is pressed, not when the dialog was built.
        if (checkBox.isChecked()) {
            PreferencesUtils.putBoolean(activity.getApplicationContext(), "neverRemindCameraLocation", true);
        }
    }
}
