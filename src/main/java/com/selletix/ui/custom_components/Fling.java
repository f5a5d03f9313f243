/*
 * Runs one fling of a TouchImageView. The constructor sets the FLING state and starts an
 * OverScroller from the matrix translation, with bounds taken from the image and view sizes. run,
 * reposted each frame, then applies the scroller's movement to view.matrix. view.fling and
 * view.state tell run whether this fling still owns the state when it ends.
 */
package com.selletix.ui.custom_components;

import android.graphics.Matrix;
import android.widget.OverScroller;

/**
 * Keeps a flung TouchImageView moving and slowing down, one step per animation frame, within the
 * range where its edges stay at or beyond the view's edges.
 */
class Fling implements Runnable {

    final TouchImageView view;
    private OverScroller scroller;
    private int currX;
    private int currY;

    Fling(TouchImageView view, int velocityX, int velocityY) {
        this.view = view;
        view.setState(ImageState.FLING);
        scroller = new OverScroller(view.getContext());
        float[] values = new float[9];
        view.matrix.getValues(values);
        int startX = (int) values[Matrix.MTRANS_X];
        int startY = (int) values[Matrix.MTRANS_Y];
        int minX;
        int maxX;
        int minY;
        int maxY;
        // A wider image may move from flush-right to flush-left, for example view 1080 and image
        // 2000 give -920 to 0. A narrower image gets min equal to max, so it does not move in x.
        if (view.getImageWidth() > view.viewWidth) {
            minX = view.viewWidth - (int) view.getImageWidth();
            maxX = 0;
        } else {
            minX = maxX = startX;
        }
        if (view.getImageHeight() > view.viewHeight) {
            minY = view.viewHeight - (int) view.getImageHeight();
            maxY = 0;
        } else {
            minY = maxY = startY;
        }
        scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
        currX = startX;
        currY = startY;
    }

    /**
     * Once run has seen the end, scroller is null and cancelling does nothing.
     */
    public void cancelFling() {
        if (scroller != null) {
            view.setState(ImageState.NONE);
            scroller.forceFinished(true);
        }
    }

    @Override
    public void run() {
        if (view.matrixChangedListener != null) {
            view.matrixChangedListener.onChanged();
        }
        if (scroller.isFinished()) {
            scroller = null;
            // A fling that was cancelled or replaced leaves the state to whatever came next.
            if (view.fling == this && view.state == ImageState.FLING) {
                view.setState(ImageState.NONE);
            }
            return;
        }
        if (scroller.computeScrollOffset()) {
            int newX = scroller.getCurrX();
            int newY = scroller.getCurrY();
            // The scroller gives absolute positions, so only the change since the last frame is
            // added, and fixTranslation then keeps the matrix in range.
            view.matrix.postTranslate(newX - currX, newY - currY);
            view.fixTranslation();
            view.setImageMatrix(view.matrix);
            currX = newX;
            currY = newY;
            view.compatPostOnAnimation(this);
        }
    }
}
