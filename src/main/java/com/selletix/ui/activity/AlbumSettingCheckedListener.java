/*
 * Stores a switch's checked state as the album's public flag in the local database, writing 1 when
 * checked and 0 when unchecked for activity.albumId.
 */
package com.selletix.ui.activity;

import android.widget.CompoundButton;

import com.selletix.db.AlbumDataSource;

import java.sql.SQLException;

class AlbumSettingCheckedListener implements CompoundButton.OnCheckedChangeListener {
	final MyAlbumsSettings activity;

	AlbumSettingCheckedListener(MyAlbumsSettings ctx) {
		activity = ctx;
	}

	@Override
	public void onCheckedChanged(CompoundButton view, boolean isChecked) {
		if (isChecked) {
			AlbumDataSource settings = AlbumDataSource
					.getInstance(activity.context);
			try {
				// close sits in finally, so it runs even after SQLException; the error is only
				// printed and the switch keeps its new state.
				settings.open();
				settings.setAlbumPublic(activity.albumId, 1);
			} catch (SQLException e) {
				e.printStackTrace();
			} finally {
				settings.close();
			}
		} else {
			AlbumDataSource settings = AlbumDataSource
					.getInstance(activity.context);
			try {
				settings.open();
				settings.setAlbumPublic(activity.albumId, 0);
			} catch (SQLException e) {
				e.printStackTrace();
			} finally {
				settings.close();
			}
		}
	}
}
