/*
 * Copies a switch's checked state into the contributor-notification setting of the AlbumDataSource
 * passed in. Unlike the album settings listener, it does not open or close the data source around
 * the call.
 */
package com.selletix.ui.activity;

import android.widget.CompoundButton;

import com.selletix.db.AlbumDataSource;

class ContributorNotifyCheckedListener implements CompoundButton.OnCheckedChangeListener {
	final NotificationsActivity activity;
	final AlbumDataSource settings;
	
	ContributorNotifyCheckedListener(NotificationsActivity context, AlbumDataSource ds) {
		activity = context;
		settings = ds;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton arg0, boolean checked) {
		if(checked) {
			settings.setShowContributorNotification(true);
		}
		else {
			settings.setShowContributorNotification(false);
		}
	}
}
