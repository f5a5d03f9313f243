/*
 * Holds one zoom setting (a scale, a focus point and a scale type) together with the view it
 * belongs to. All fields are final and are set once by the constructor.
 */
package com.selletix.ui.custom_components;

import android.widget.ImageView;

class ZoomState {
    public final float scale;
    public final float focusX;
    public final float focusY;
    public final ImageView.ScaleType scaleType;
    final TouchImageView view;

    public ZoomState(TouchImageView view, float scale, float focusX,
                     float focusY,
                     ImageView.ScaleType scaleType) {
        this.view = view;
        this.scale = scale;
        this.focusX = focusX;
        this.focusY = focusY;
        this.scaleType = scaleType;
    }
}
