/*
 * ViewPager that lets a zoomable TouchImageView pan horizontally before the pager treats a swipe
 * as a page change.
 */
package com.selletix.ui.custom_components;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class ExtendedViewPager extends ViewPager {

    public ExtendedViewPager(Context context) {
        super(context);
    }

    public ExtendedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        if (v instanceof TouchImageView) {
            // The negation matches ViewPager's own canScrollHorizontally(-dx) check; returning
            // true keeps the drag with the image instead of paging.
            return ((TouchImageView) v).canPanHorizontally(-dx);
        } else {
            return super.canScroll(v, checkV, dx, x, y);
        }
    }

}
