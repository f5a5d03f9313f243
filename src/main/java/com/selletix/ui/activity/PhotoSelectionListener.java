/*
 * Sets the action bar title to the number of selected photos each time onIndex reports a count.
 */
package com.selletix.ui.activity;

import android.support.v7.app.ActionBar;

import com.selletix.ui.callback.IntCallback;

class PhotoSelectionListener implements IntCallback {
	final PostPhotosToAlbumActivity activity;
		
	PhotoSelectionListener(PostPhotosToAlbumActivity activity) {
		this.activity = activity;
	}
		
	@Override
	public void onIndex(int index) {
		ActionBar actionBar = activity.getSupportActionBar();
		if(actionBar != null) {
			// 0 asks the user to select, 1 uses the singular, and any other count, such as 5,
			// gives "5 photos selected"; nothing happens without an action bar.
			switch (index) {
			case 0:
				actionBar.setTitle("Select Photos");
				break;
			case 1:
				actionBar.setTitle("1 photo selected");
				break;
			default:
				actionBar.setTitle(index + " photos selected");
				break;
			}
		}
		
	}
}
