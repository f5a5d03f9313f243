package com.selletix.ui.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.selletix.hindsites.R;
import com.selletix.ui.custom_components.ExtendedViewPager;
import com.selletix.ui.custom_components.TouchImageView;

import java.util.List;

class FeedPageChangeListener implements ViewPager.OnPageChangeListener {
    final ExtendedViewPager viewPager;
    final FeedCarouselActivity activity;
    final List photos;

    FeedPageChangeListener(FeedCarouselActivity activity, List photos, ExtendedViewPager viewPager) {
        this.activity = activity;
        this.photos = photos;
        this.viewPager = viewPager;
    }

    // page scrolled
    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {

    }

    // page selected: update the title and reset the neighbouring pages
    @Override
    public void onPageSelected(int position) {
        // The title counts from one: position 2 of 10 photos shows "3 of 10".
        activity.currentIndex = position + 1;

        android.support.v7.app.ActionBar actionBar = activity.getSupportActionBar();
        actionBar.setTitle(String.valueOf(activity.currentIndex) + " of "
                + photos.size());
        TouchImageView view;
        View childLayout;
        // Child indices do not follow page positions, so every attached page is reset, and a null child is skipped.
        // Resetting their zoom makes a swiped-back page show at normal scale.
        for (int i = 0; i < viewPager.getChildCount(); i++) {

            childLayout = viewPager.getChildAt(i);
            if (childLayout != null) {
                view = childLayout
                        .findViewById(R.id.single_photo_image);

                view.resetZoom();
                view.invalidate();
            }

        }

    }

    // scroll state changed
    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
