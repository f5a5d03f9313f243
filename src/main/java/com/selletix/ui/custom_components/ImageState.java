/*
 * Phases that a touch-zoomable image view's gesture listeners set and check.
 */
package com.selletix.ui.custom_components;

enum ImageState {
    NONE,
    DRAG,
    ZOOM,
    FLING,
    ANIMATE_ZOOM
}
