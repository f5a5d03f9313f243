/*
 * Passes every touch on the photo to the gesture detector and returns false. Because the event is
 * not consumed, the photo view's own touch handling still runs afterwards.
 */
package com.selletix.ui.album;

import android.support.v4.view.GestureDetectorCompat;
import android.view.MotionEvent;
import android.view.View;

class PhotoTouchListener2 implements View.OnTouchListener {
    private final SinglePhotoFragment fragment;
    private final GestureDetectorCompat gestureDetector;

    PhotoTouchListener2(SinglePhotoFragment fragment,
                        GestureDetectorCompat gestureDetector) {
        this.fragment = fragment;
        this.gestureDetector = gestureDetector;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        this.gestureDetector.onTouchEvent(motionEvent);
        return false;
    }
}
