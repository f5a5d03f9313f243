/*
 * Keeps the carousel's action-bar title and the activity's shared selectedOffset in step with the
 * pager. On each selection it also resets the zoom of the page views the pager currently holds, so
 * a newly shown photo starts unzoomed.
 */
package com.selletix.ui.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.selletix.hindsites.R;
import com.selletix.ui.custom_components.ExtendedViewPager;
import com.selletix.ui.custom_components.TouchImageView;

class CarouselPageChangeListener implements ViewPager.OnPageChangeListener {
	final MyAlbumsCarouselActivity activity;
	final ExtendedViewPager pager;
	CarouselPageChangeListener (MyAlbumsCarouselActivity activity, ExtendedViewPager pager) {
		this.activity = activity;
		this.pager = pager;
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int page) {
		// selectedOffset is one-based: selecting page 0 of 12 photos sets it to 1 and shows the
		// title "1 of 12".
		activity.selectedOffset = page + 1;
		String title = String.valueOf(activity.selectedOffset) + " of " + activity.photos.size();
		activity.getSupportActionBar().setTitle(title);
		// Reset the zoom of the pages the pager keeps loaded around the selected one
		for (int i = 0; i < pager.getChildCount(); i++) {
			View v = pager.getChildAt(i);
			if (v != null) {
				// Children without the single-photo image view are skipped, so other child layouts
				// are left as they are.
				TouchImageView realImage = (TouchImageView) v.findViewById(R.id.single_photo_image);
				if (realImage != null) {
					// invalidate forces a redraw, so the reset zoom is visible immediately.
					realImage.resetZoom();
					realImage.invalidate();
				}
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

}
