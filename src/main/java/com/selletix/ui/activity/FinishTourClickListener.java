/*
 * Ends the product tour by calling finishTour on click; SkipTourClickListener makes the same call.
 */
package com.selletix.ui.activity;

import android.view.View;

class FinishTourClickListener implements View.OnClickListener {
	final ProductTourActivity activity;

	FinishTourClickListener(ProductTourActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finishTour();
	}
}
