/*
 * Handles the auto-share switch. Turning it on opens a cancelable dialog: cancelling or answering
 * no turns the switch back off, and yes starts the Facebook login through
 * FacebookPermissionDialogListener. Turning it off clears the stored status at once. The dialog
 * listeners reach the settings activity through this object's activity field.
 */
package com.selletix.ui.activity;

import android.support.v7.app.AlertDialog;
import android.widget.CompoundButton;

import com.selletix.db.AlbumDataSource;
import com.selletix.hindsites.R;
import com.selletix.utils.PreferencesUtils;

import java.sql.SQLException;

class AutoPostCheckedListener implements CompoundButton.OnCheckedChangeListener {
	final MyAlbumsSettings activity;
	
	AutoPostCheckedListener(MyAlbumsSettings ctx) {
		activity = ctx;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		if (isChecked) {
			// The switch is already checked while the dialog is shown; each outcome other than a
			// successful login turns it back off.
			AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.StyleDialog);
			builder.setTitle(activity.getString(R.string.title_auto_share))
					.setMessage(activity.getString(R.string.auto_post_facebook))
					.setCancelable(true)
					.setOnCancelListener(new AutoPostCancelListener(AutoPostCheckedListener.this))
					.setNegativeButton(android.R.string.no, new AutoPostDeclineListener(AutoPostCheckedListener.this))
					.setPositiveButton(android.R.string.yes, new FacebookPermissionDialogListener(AutoPostCheckedListener.this)).create();
			builder.show();
		} else {
			// Turning it off sets the auto-post status to 0L, clears the autoPostToFacebook flag and forces
			// the switch off. close runs even after SQLException.
			AlbumDataSource settings = AlbumDataSource
					.getInstance(activity.context);
			try {
				settings.open();
				settings.setAutoPostStatus(activity.albumId, 0L);
			} catch (SQLException e) {
				e.printStackTrace();
			} finally {
				settings.close();
			}
			PreferencesUtils.putBoolean(activity.context, "autoPostToFacebook",
					Boolean.FALSE);
			activity.autoShareSwitch.setChecked(false);
		}
	}
}
