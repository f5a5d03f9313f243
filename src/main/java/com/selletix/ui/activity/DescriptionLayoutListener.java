/*
 * Shortens the album description once layout is done. In the expanded 12-line state it restores
 * the full text; otherwise text longer than four lines is cut with an ellipsis. The listener
 * removes itself first, so it runs once per registration.
 */
package com.selletix.ui.activity;

import android.text.Layout;
import android.view.ViewTreeObserver;

class DescriptionLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final ViewTreeObserver observer;
	final MyAlbumsInfoActivity activity;

	DescriptionLayoutListener(MyAlbumsInfoActivity ctx, ViewTreeObserver obs) {
		activity = ctx;
		observer = obs;
	}

	@Override
	public void onGlobalLayout() {
		if (observer.isAlive()) {
			observer.removeOnGlobalLayoutListener(this);
		}

		if (activity.descriptionText.getMaxLines() == 12) {
			activity.descriptionText.setText(activity.albumDescription);
			return;
		}

		Layout layout = activity.descriptionText.getLayout();
		if (layout != null) {
			int lines = layout.getLineCount();
			if (lines > 4) {
				// Cuts off description at 4 lines and adds on ellipsis
				int lineEndIndex = layout.getLineVisibleEnd(3);
				// getLineVisibleEnd(3) is the end of the fourth line; four characters before it
				// are dropped to make room for the ellipsis.
				String text = activity.albumDescription.substring(0,
						lineEndIndex - 4);
				activity.descriptionText.setText(text + "...");
			}
		}
	}
}
