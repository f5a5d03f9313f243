package com.selletix.ui.activity;

import android.support.v7.a.p;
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
		// Turning the switch on only asks first. No, cancel or a failed login set the switch back
		// off.
		if (isChecked) {
			p builder = new p(activity, R.style.StyleDialog);
			builder.a(activity.getString(R.string.title_auto_share))
					.b(activity.getString(R.string.auto_post_facebook))
					.a(true)
					.a(new AutoPostCancelListener(AutoPostCheckedListener.this))
					.b(android.R.string.no, new AutoPostDeclineListener(AutoPostCheckedListener.this))
					.a(android.R.string.yes, new FacebookPermissionDialogListener(AutoPostCheckedListener.this)).b();
			builder.c();
		} else {
			// Turning it off deactivates with 0L, clears the autoPostToFacebook flag and forces
			// the switch off. close runs even after SQLException.
			AlbumDataSource settings = AlbumDataSource
					.getInstance(activity.context);
			try {
				settings.open();
				settings.deactivateAlbumUser(activity.albumId, 0L);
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
