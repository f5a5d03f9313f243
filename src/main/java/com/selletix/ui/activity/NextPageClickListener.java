package com.selletix.ui.activity;

import android.view.View;

class NextPageClickListener implements View.OnClickListener {
	final ProductTourActivity activity;
	
	NextPageClickListener(ProductTourActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View arg0) {
		// Passes the current item plus one, with true, to pager.setCurrentItem. The upper bound is not checked
		// here.
		activity.pager.setCurrentItem(
				activity.pager.getCurrentItem() + 1,
				true);
	}
}
