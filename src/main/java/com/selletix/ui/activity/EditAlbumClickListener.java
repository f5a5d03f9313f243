/*
 * Opens EditAlbumActivity for the current album and expects a result under request code 1. The
 * extras are name, description, cover photo id and album id.
 */
package com.selletix.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class EditAlbumClickListener implements View.OnClickListener {

	final MyAlbumsInfoActivity activity;
	
	EditAlbumClickListener(MyAlbumsInfoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, EditAlbumActivity.class);
		// Values are read from the activity at click time, so they match its current fields.
		Bundle bundle = new Bundle();
		bundle.putString("albumName", activity.albumName);
		bundle.putString("albumDescription", activity.albumDescription);
		bundle.putLong("coverPhoto", activity.coverPhotoId);
		bundle.putLong("albumID", activity.albumId);
		intent.putExtras(bundle);
		activity.startActivityForResult(intent, 1);
	}
}
