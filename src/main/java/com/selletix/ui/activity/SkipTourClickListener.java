/*
 * Ends the product tour through finishTour on click, the same call FinishTourClickListener makes.
 */
package com.selletix.ui.activity;

import android.view.View;

class SkipTourClickListener implements View.OnClickListener {
	final ProductTourActivity activity;
	
	SkipTourClickListener(ProductTourActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finishTour();
	}
}
