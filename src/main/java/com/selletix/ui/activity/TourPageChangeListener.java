/*
 * Shows or hides the tour's skip, done and next buttons as pages are selected; scroll callbacks
 * are left empty. Positions 0 to 3 each set a button layout, and any other position leaves the
 * buttons as they were.
 */
package com.selletix.ui.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

class TourPageChangeListener implements ViewPager.OnPageChangeListener {
	final ProductTourActivity activity;
	final Button skipButton;
	final Button doneButton;
	final ImageButton nextButton;
	
	TourPageChangeListener(ProductTourActivity activity,
			Button skip, Button done, ImageButton next) {
		this.activity = activity;
		skipButton = skip;
		doneButton = done;
		nextButton = next;
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		switch(position) {
		// The first page offers only next.
		case 0:
			skipButton.setVisibility(View.GONE);
			doneButton.setVisibility(View.GONE);
			nextButton.setVisibility(View.VISIBLE);
			break;
		case 1:
		// Pages 1 and 2 offer both skip and next.
		case 2:
			skipButton.setVisibility(View.VISIBLE);
			doneButton.setVisibility(View.GONE);
			nextButton.setVisibility(View.VISIBLE);
			break;
		case 3:
			// Page 3 swaps next for done and hides skip.
			skipButton.setVisibility(View.GONE);
			doneButton.setVisibility(View.VISIBLE);
			nextButton.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
}
