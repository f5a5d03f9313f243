/*
 * Dialog button that turns the sync reminder back on. It also resets the stored unreviewed-photo
 * count to zero, so counting restarts from this choice.
 */
package com.selletix.ui.activity;

import android.content.DialogInterface;

import com.selletix.utils.PreferencesUtils;

class RemindSyncEnableListener implements DialogInterface.OnClickListener {
	final MyAlbumsActivity activity;
	RemindSyncEnableListener(MyAlbumsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		PreferencesUtils.putBoolean(activity.getApplicationContext(), "remindSync", Boolean.TRUE);
		PreferencesUtils.putLong(activity.getApplicationContext(), "unreviewedPhotos", 0L);
	}

}
