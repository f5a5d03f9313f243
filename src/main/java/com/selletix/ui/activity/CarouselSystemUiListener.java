/*
 * Mirrors system UI visibility changes into the carousel. When the fullscreen flag is cleared it
 * shows the activity's system UI; when the flag is set it hides it again.
 */
package com.selletix.ui.activity;

import android.view.View;

class CarouselSystemUiListener implements View.OnSystemUiVisibilityChangeListener {
	final MyAlbumsCarouselActivity activity;
	CarouselSystemUiListener(MyAlbumsCarouselActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSystemUiVisibilityChange(int visibility) {
		if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
			activity.showSystemUi();
		} else {
			activity.hideSystemUi();
		}
		
	}

}
