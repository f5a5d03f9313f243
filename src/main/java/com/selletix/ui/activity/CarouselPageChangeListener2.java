package com.selletix.ui.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.selletix.hindsites.R;
import com.selletix.ui.custom_components.ExtendedViewPager;
import com.selletix.ui.custom_components.TouchImageView;

/**
 * Keeps the photo counter in step with the selected page and resets zoom on the pages on either
 * side of it.
 */
class CarouselPageChangeListener2 implements ViewPager.OnPageChangeListener {

    /**
     * the FeedAlbumCarouselActivity this is within
     */
    final FeedAlbumCarouselActivity activity;

    /**
     * The ViewPager that this listener is for
     */
    final ExtendedViewPager pager;

    /**
     * Initialize with an instance of the FeedAlbumCarouselActivity and the viewpager you are listening to
     *
     * @param activity FeedAlbumCarouselActivity that this is within
     * @param pager    ViewPager this listens to
     */
    CarouselPageChangeListener2(FeedAlbumCarouselActivity activity, ExtendedViewPager pager) {
        this.activity = activity;
        this.pager = pager;
    }

    /**
     * Called while the page is being scrolled
     *
     * @param position Scroll position
     * @param offset Scroll offset
     * @param px Scroll offset in pixels
     */
    @Override
    public void onPageScrolled(int position, float offset, int px) {
        // unused
    }

    /**
     * Updates the photo number at the top of the page and resets
     * the images of the loaded pages
     *
     * @param position Selected photo position
     */
    @Override
    public void onPageSelected(int position) {

        // Stored 1-based for display. For a 12-photo album, position 0 shows "1 of 12".
        activity.pendingIndex = position + 1;
        activity.getSupportActionBar().setTitle(String.valueOf(activity.pendingIndex) + " of " + activity.photos.size());
        // Child indices do not follow page positions, so every page the pager keeps loaded is
        // reset. A swipe back then lands on an unzoomed photo.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View p = pager.getChildAt(i);
            if (p != null) {
                // Each page layout must hold a TouchImageView with this id for the cast and the
                // calls below.
                TouchImageView photo = (TouchImageView) p.findViewById(R.id.single_photo_image);
                photo.resetZoom();
                photo.invalidate();
            }
        }
    }

    /**
     * Called when the scroll state of the ViewPager changes
     *
     * @param state The state the ViewPager is in
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        // unused
    }
}
