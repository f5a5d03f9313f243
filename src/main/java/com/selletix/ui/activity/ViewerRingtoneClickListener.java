/*
 * Opens the system notification-ringtone picker for the viewer tone, with the given uri
 * preselected, and waits for the result under request code 1.
 */
package com.selletix.ui.activity;

import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.view.View;

class ViewerRingtoneClickListener implements View.OnClickListener {
	final NotificationsActivity activity;
	final Uri uri;
	
	ViewerRingtoneClickListener(NotificationsActivity context, Uri u) {
		activity = context;
		uri = u;
	}
	
	@Override
	public void onClick(View v) {
		// The intent is kept in the activity's pickerIntent field, the same field the contributor
		// tone listener assigns with code 0.
		activity.pickerIntent = new Intent(
				RingtoneManager.ACTION_RINGTONE_PICKER);
		activity.pickerIntent.putExtra(
				RingtoneManager.EXTRA_RINGTONE_TYPE,
				RingtoneManager.TYPE_NOTIFICATION);
		activity.pickerIntent.putExtra(
				RingtoneManager.EXTRA_RINGTONE_TITLE,
				"Viewer Notification Tone");
		activity.pickerIntent.putExtra(
				RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, uri);
		activity.startActivityForResult(activity.pickerIntent, 1);
	}
}
