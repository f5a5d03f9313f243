/*
 * Gesture listener that toggles the carousel's system UI on a confirmed single tap, meaning one
 * not followed by a second tap, and consumes the event by returning true.
 */
package com.selletix.ui.album;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.selletix.ui.activity.MyAlbumsCarouselActivity;

class TapGestureListener extends GestureDetector.SimpleOnGestureListener {

    final PhotoSlideFragment fragment;

    TapGestureListener(PhotoSlideFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent event) {
        MyAlbumsCarouselActivity.toggleSystemUi();
        return true;
    }
}
