/*
 * Dialog button that turns the sync reminder off by storing false under "remindSync". Unlike the
 * enable button, it leaves the unreviewed-photo counter as it is.
 */
package com.selletix.ui.activity;

import android.content.DialogInterface;

import com.selletix.utils.PreferencesUtils;

class RemindSyncDisableListener implements DialogInterface.OnClickListener {
	final MyAlbumsActivity activity;
	RemindSyncDisableListener(MyAlbumsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		PreferencesUtils.putBoolean(activity.getApplicationContext(), "remindSync", Boolean.FALSE);
	}
	
}
