/*
 * Turns pinch gestures on a TouchImageView into zoom changes. The state is ZOOM while the pinch
 * lasts, and each scale step zooms around the fingers' focus point. On release, any zoom beyond
 * the view's limits is animated back.
 */
package com.selletix.ui.custom_components;

import android.view.ScaleGestureDetector;

class ScaleGestureListener extends
        ScaleGestureDetector.SimpleOnScaleGestureListener {

    final TouchImageView view;

    ScaleGestureListener(TouchImageView view) {
        this.view = view;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        view.setState(ImageState.ZOOM);
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // getScaleFactor is the change since the previous scale event, not since the pinch began.
        view.zoom(detector.getScaleFactor(), detector.getFocusX(),
                detector.getFocusY(), true);
        if (view.matrixChangedListener != null) {
            view.matrixChangedListener.onChanged();
        }
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        super.onScaleEnd(detector);
        view.setState(ImageState.NONE);
        boolean animateToZoomBoundary = false;
        float targetZoom = view.currentZoom;
        // A pinch can leave the zoom outside [minScale, maxScale]. For example, currentZoom 3.5
        // with maxScale 3 gives targetZoom 3, animated about the view's centre. When the zoom is
        // inside the range, nothing is posted.
        if (view.currentZoom > view.maxScale) {
            targetZoom = view.maxScale;
            animateToZoomBoundary = true;

        } else if (view.currentZoom < view.minScale) {
            targetZoom = view.minScale;
            animateToZoomBoundary = true;
        }

        if (animateToZoomBoundary) {
            DoubleTapZoom runnable = new DoubleTapZoom(view, targetZoom,
                    view.viewWidth / 2,
                    view.viewHeight / 2, true);
            view.compatPostOnAnimation(runnable);
        }
    }
}
