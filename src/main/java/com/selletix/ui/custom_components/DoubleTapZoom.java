/*
 * Drives one zoom animation. The constructor switches the view into ANIMATE_ZOOM and records the
 * start zoom and time. Each run then computes where the eased curve should be and posts itself
 * again, until the curve reaches 1 and the state returns to NONE.
 */
package com.selletix.ui.custom_components;

import android.view.animation.AccelerateDecelerateInterpolator;

/**
 * Animates the zoom of a TouchImageView from its current value to targetZoom around the focus
 * point, one step per animation frame, over ZOOM_TIME milliseconds.
 */
class DoubleTapZoom implements Runnable {
    private static final float ZOOM_TIME = 500;

    final TouchImageView view;
    private final long startTime;
    private final float startZoom;
    private final float targetZoom;
    private final float focusX;
    private final float focusY;
    private final boolean stretchImageToSuper;
    private final AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();

    DoubleTapZoom(TouchImageView view, float targetZoom, float focusX, float focusY,
                  boolean stretchImageToSuper) {
        this.view = view;
        view.setState(ImageState.ANIMATE_ZOOM);
        this.startTime = System.currentTimeMillis();
        this.startZoom = view.currentZoom;
        this.targetZoom = targetZoom;
        this.focusX = focusX;
        this.focusY = focusY;
        this.stretchImageToSuper = stretchImageToSuper;
    }

    @Override
    public void run() {
        float t = interpolate();
        float zoom = startZoom + t * (targetZoom - startZoom);
        // Passes the ratio from the present zoom to the wanted one. For example, start 1, target 3
        // and t 0.5 ask for 2, so if the view is at 1.4 the factor is about 1.43.
        view.zoom(zoom / view.currentZoom, focusX, focusY, stretchImageToSuper);
        view.setImageMatrix(view.matrix);
        if (view.matrixChangedListener != null) {
            view.matrixChangedListener.onChanged();
        }
        if (t < 1f) {
            view.compatPostOnAnimation(this);
        } else {
            view.setState(ImageState.NONE);
        }
    }

    private float interpolate() {
        float elapsed = (System.currentTimeMillis() - startTime) / ZOOM_TIME;
        // Clamping makes the last frame land on exactly 1, so the animation ends on targetZoom.
        // For example, 250 ms gives 0.5, which the interpolator maps to 0.5.
        elapsed = Math.min(1f, elapsed);
        return interpolator.getInterpolation(elapsed);
    }
}
