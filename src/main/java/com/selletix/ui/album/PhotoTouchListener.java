/*
 * Passes every touch on the photo to the tap gesture detector without consuming it.
 */
package com.selletix.ui.album;

import android.support.v4.view.GestureDetectorCompat;
import android.view.MotionEvent;
import android.view.View;

class PhotoTouchListener implements View.OnTouchListener {
    final GestureDetectorCompat gestureDetector;
    final PhotoSlideFragment fragment;
    PhotoTouchListener(PhotoSlideFragment photoSlideFragment, GestureDetectorCompat gestureDetector) {
        fragment = photoSlideFragment;
        this.gestureDetector = gestureDetector;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        // Returning false lets the view's own onTouchEvent receive the same event as well.
        return false;
    }
}
