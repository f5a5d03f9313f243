/*
 * Opens the system notification-ringtone picker for the contributor tone, with the given uri
 * preselected, and waits for the result under request code 0.
 */
package com.selletix.ui.activity;

import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.view.View;

class ContributorRingtoneClickListener implements View.OnClickListener {
	final NotificationsActivity activity;
	final Uri uri;
	
	ContributorRingtoneClickListener(NotificationsActivity context, Uri u) {
		activity = context;
		uri = u;
	}
	
	@Override
	public void onClick(View v) {
		// The intent is kept in the activity's pickerIntent field; the viewer tone listener
		// assigns the same field and uses code 1.
		activity.pickerIntent = new Intent(
				RingtoneManager.ACTION_RINGTONE_PICKER);
		activity.pickerIntent.putExtra(
				RingtoneManager.EXTRA_RINGTONE_TYPE,
				RingtoneManager.TYPE_NOTIFICATION);
		activity.pickerIntent.putExtra(
				RingtoneManager.EXTRA_RINGTONE_TITLE,
				"Contributor Notification Tone");
		activity.pickerIntent.putExtra(
				RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, uri);
		activity.startActivityForResult(activity.pickerIntent, 0);
	}
}
