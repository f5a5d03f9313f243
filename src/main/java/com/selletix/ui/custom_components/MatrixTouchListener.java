/*
 * Routes every touch event on a TouchImageView through its scale and gesture detectors first, then
 * applies one-finger dragging when no zoom is in progress. Dragging moves the view's shared matrix
 * by the finger's offset since the previous event, with both offsets passed through the view's fix
 * methods. After each event the matrix is applied to the view, then any user touch listener and
 * any matrix-changed listener are called, in that order.
 */
package com.selletix.ui.custom_components;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

class MatrixTouchListener implements View.OnTouchListener {
    final TouchImageView view;
    // Remember last point position for dragging
    private final PointF last;

    MatrixTouchListener(TouchImageView view) {
        this.view = view;
        last = new PointF();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The detectors see the event before the state check below, so a pinch that starts can
        // switch the state to ZOOM and keep this same event from being handled as a drag.
        view.scaleDetector.onTouchEvent(event);
        view.gestureDetector.onTouchEvent(event);
        PointF curr = new PointF(event.getX(), event.getY());

        // ZOOM and ANIMATE_ZOOM skip this block, so a pinch or a zoom animation is never panned at
        // the same time.
        if (view.state == ImageState.NONE
                || view.state == ImageState.DRAG
                || view.state == ImageState.FLING) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // The down point becomes the reference for the first move's offset, and a
                    // running fling is cancelled so the finger takes over.
                    last.set(curr);
                    if (view.fling != null)
                        view.fling.cancelFling();
                    view.setState(ImageState.DRAG);
                    break;

                case MotionEvent.ACTION_MOVE:
                    if (view.state == ImageState.DRAG) {
                        // Moving the reference after each move keeps the offsets incremental: last
                        // (100, 50) and curr (110, 45) give deltas of 10 and -5.
                        float deltaX = curr.x - last.x;
                        float deltaY = curr.y - last.y;
                        float fixTransX = view.fixDragTranslation(deltaX, view.viewWidth,
                                view.getImageWidth());
                        float fixTransY = view.fixDragTranslation(deltaY, view.viewHeight,
                                view.getImageHeight());
                        view.matrix.postTranslate(fixTransX, fixTransY);
                        view.fixTranslation();
                        last.set(curr.x, curr.y);
                    }
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_UP:
                    view.setState(ImageState.NONE);
                    break;
            }
        }

        // The matrix is applied on every event, not only on drags, so changes the detectors made
        // above are shown as well.
        view.setImageMatrix(view.matrix);

        // User-defined OnTouchListener
        if (view.userTouchListener != null) {
            view.userTouchListener.onTouch(v, event);
        }

        // Matrix changed listener is set: image dragged by user.
        if (view.matrixChangedListener != null) {
            view.matrixChangedListener.onChanged();
        }

        // indicate event was handled
        return true;
    }
}
