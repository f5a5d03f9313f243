/*
 * Opens the album info screen for the albums activity's current album when the bound view is
 * clicked. The album id goes in the intent extras under "albumID".
 */
package com.selletix.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class AlbumInfoClickListener implements View.OnClickListener {
	final MyAlbumsActivity activity;
	AlbumInfoClickListener (MyAlbumsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent albumInfoIntent = new Intent(activity, MyAlbumsInfoActivity.class);
		Bundle extras = new Bundle();
		extras.putLong("albumID", activity.albumId);
		albumInfoIntent.putExtras(extras);
		activity.startActivity(albumInfoIntent);
	}

}
