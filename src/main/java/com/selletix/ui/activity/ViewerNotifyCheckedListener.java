/*
 * Copies a switch's checked state into the viewer-notification setting of the AlbumDataSource
 * passed in. Like the contributor listener, it does not open or close the data source itself.
 */
package com.selletix.ui.activity;

import android.widget.CompoundButton;

import com.selletix.db.AlbumDataSource;

class ViewerNotifyCheckedListener implements CompoundButton.OnCheckedChangeListener {
	final NotificationsActivity activity;
	final AlbumDataSource settings;
	
	ViewerNotifyCheckedListener(NotificationsActivity context, AlbumDataSource ds) {
		activity = context;
		settings = ds;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton arg0, boolean checked) {
		if(checked) {
			settings.setShowViewerNotification(true);
		}
		else {
			settings.setShowViewerNotification(false);
		}
	}
}
