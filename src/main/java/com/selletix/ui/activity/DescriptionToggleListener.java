/*
 * Switches the description view between 4 and 12 max lines on click. It first detaches the layout
 * listener, so the four-line cut no longer rewrites the text.
 */
package com.selletix.ui.activity;

import android.view.View;
import android.view.ViewTreeObserver;

class DescriptionToggleListener implements View.OnClickListener {
	final MyAlbumsInfoActivity activity;
	final ViewTreeObserver observer;
	final ViewTreeObserver.OnGlobalLayoutListener layoutListener;

	DescriptionToggleListener(MyAlbumsInfoActivity ctx,
			ViewTreeObserver obs,
			ViewTreeObserver.OnGlobalLayoutListener listener) {
		activity = ctx;
		observer = obs;
		layoutListener = listener;
	}

	@Override
	public void onClick(View arg0) {
		if (observer.isAlive()) {
			observer.removeOnGlobalLayoutListener(layoutListener);
		}
		
		int lines = activity.descriptionText.getMaxLines();
		// Any value other than 12, including the starting one, switches to 12.
		if (lines == 12) {
			activity.descriptionText.setMaxLines(4);
		} else {
			activity.descriptionText.setMaxLines(12);
		}
	}
}
