/*
 * Handles a dialog button by storing false under the remindSync preference, then starting the
 * intent given at construction and finishing AddContributorsActivity.
 */
package com.selletix.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.selletix.utils.PreferencesUtils;

class ContributorsSyncDialogListener implements
		android.content.DialogInterface.OnClickListener {
	final Intent intent;
	final AddContributorsActivity activity;
	
	ContributorsSyncDialogListener(AddContributorsActivity ctx, Intent i) {
		activity = ctx;
		intent = i;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		PreferencesUtils.putBoolean(activity.getApplicationContext(),
				"remindSync", Boolean.FALSE);
		// finish runs after startActivity, so the next screen is already launched when this
		// activity closes.
		activity.startActivity(intent);
		activity.finish();
	}
}
