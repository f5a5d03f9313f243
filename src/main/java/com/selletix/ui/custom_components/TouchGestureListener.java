/*
 * Maps the taps, long presses, flings and double taps detected on a TouchImageView to actions on
 * it. A fling replaces any running Fling with a new one posted for animation. A double tap posts a
 * DoubleTapZoom that toggles between the view's zoom limits. When a user double-tap listener is
 * set, it is consulted for single and double taps.
 */
package com.selletix.ui.custom_components;

import android.view.GestureDetector;
import android.view.MotionEvent;

class TouchGestureListener extends GestureDetector.SimpleOnGestureListener {
    final TouchImageView view;

    TouchGestureListener(TouchImageView view) {
        this.view = view;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // Without a user double-tap listener, a confirmed single tap falls back to the view's
        // click handling.
        return view.doubleTapListener != null ? view.doubleTapListener
                .onSingleTapConfirmed(e) : view.performClick();

    }

    @Override
    public void onLongPress(MotionEvent e) {
        view.performLongClick();
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        if (view.fling != null)
            view.fling.cancelFling();
        // The velocities are truncated to int for the Fling.
        view.fling = new Fling(view, (int) velocityX,
                (int) velocityY);
        view.compatPostOnAnimation(view.fling);
        return super.onFling(e1, e2, velocityX, velocityY);
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        boolean consumed = false;
        if (view.doubleTapListener != null)
            consumed = view.doubleTapListener.onDoubleTap(e);
        // The zoom is skipped while dragging, zooming or flinging, and consumed then keeps
        // whatever the user listener returned.
        if (view.state == ImageState.NONE) {
            // Only an exact match with minScale goes to maxScale. Any other zoom, including one
            // between the limits, goes back to minScale, centred on the tap.
            float targetZoom = (view.currentZoom == view.minScale) ? view.maxScale
                    : view.minScale;
            DoubleTapZoom doubleTap = new DoubleTapZoom(view, targetZoom,
                    e.getX(), e.getY(), false);
            view.compatPostOnAnimation(doubleTap);
            consumed = true;
        }
        return consumed;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return view.doubleTapListener != null ? view.doubleTapListener.onDoubleTapEvent(e)
                : false;
    }
}
