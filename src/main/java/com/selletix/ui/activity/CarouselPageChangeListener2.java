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
     * the images of the neighbouring pages
     *
     * @param position Selected photo position
     */
    @Override
    public void onPageSelected(int position) {

        // Stored 1-based for display. For a 12-photo album, position 0 shows "1 of 12".
        activity.pendingIndex = position + 1;
        activity.getSupportActionBar().setTitle(String.valueOf(activity.pendingIndex) + " of " + activity.photos.size());
        // if there is a previous page and its TouchImageView is found, reset it.
        if (position > 0) {
            // getChildAt returns null when no child exists at that index, so a page that has not
            // been laid out is skipped.
            View p = pager.getChildAt(position - 1);
            if (p != null) {
                // Each page layout must hold a TouchImageView with this id for the cast and the
                // calls below.
                TouchImageView photo = (TouchImageView) p.findViewById(R.id.single_photo_image);
                // Resetting the neighbours means a swipe back lands on an unzoomed photo.
                photo.resetZoom();
                photo.invalidate();
            }
        }
        // if there is a next page and its TouchImageView is found, reset it.
        if (position < pager.getChildCount() - 1) {
            // The upper bound comes from the pager's current child count, not photos.size(), so
            // only existing children are touched.
            View p2 = pager.getChildAt(position + 1);
            if (p2 != null) {
                TouchImageView p = (TouchImageView) p2.findViewById(R.id.single_photo_image);
                p.resetZoom();
                p.invalidate();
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
