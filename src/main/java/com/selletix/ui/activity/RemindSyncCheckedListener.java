/*
 * Stores the switch's checked state under the remindSync preference, true when checked and false
 * when unchecked. ContributorsSyncDialogListener writes false to the same key.
 */
package com.selletix.ui.activity;

import android.widget.CompoundButton;

import com.selletix.utils.PreferencesUtils;

class RemindSyncCheckedListener implements CompoundButton.OnCheckedChangeListener {
	final NotificationsActivity activity;

	RemindSyncCheckedListener(NotificationsActivity context) {
		activity = context;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if(isChecked) {
			PreferencesUtils.putBoolean(activity
					.getApplicationContext(), "remindSync", Boolean.TRUE);
		}
		else {
			PreferencesUtils.putBoolean(activity
					.getApplicationContext(), "remindSync", Boolean.FALSE);
		}
	}
}
