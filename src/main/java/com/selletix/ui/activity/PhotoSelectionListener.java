package com.selletix.ui.activity;

import android.support.v7.a.a_2;

import com.selletix.ui.callback.IntCallback;

class PhotoSelectionListener implements IntCallback {
	final PostPhotosToAlbumActivity activity;
		
	PhotoSelectionListener(PostPhotosToAlbumActivity activity) {
		this.activity = activity;
	}
		
	@Override
	public void onIndex(int index) {
		a_2 actionBar = activity.b();
		if(actionBar != null) {
			switch (index) {
			case 0:
				actionBar.a("Select Photos");
				break;
			case 1:
				actionBar.a("1 photo selected");
				break;
			default:
				actionBar.a(index + " photos selected");
				break;
			}
		}
		
	}
}
