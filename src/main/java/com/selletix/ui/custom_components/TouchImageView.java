package com.selletix.ui.custom_components;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView whose image fits the view and can be zoomed by pinching or double tapping and
 * moved by dragging or flinging. The gesture handling lives in MatrixTouchListener,
 * ScaleGestureListener, TouchGestureListener, DoubleTapZoom and Fling; this class holds the
 * matrix and the zoom state they change. currentZoom is relative to the fitted image, so 1 is
 * fitted and maxScale is three times that.
 */
public class TouchImageView extends ImageView {

    Matrix matrix;
    ImageState state;
    float currentZoom;
    float minScale;
    float maxScale;
    /**
     * A pinch may go this far past minScale and maxScale; ScaleGestureListener animates back.
     */
    private float superMinScale;
    private float superMaxScale;
    int viewWidth;
    int viewHeight;
    /**
     * Size of the image when fitted into the view, before any zoom.
     */
    private float fitWidth;
    private float fitHeight;
    private final float[] values = new float[9];

    ScaleGestureDetector scaleDetector;
    GestureDetector gestureDetector;
    Fling fling;
    GestureDetector.OnDoubleTapListener doubleTapListener;
    OnTouchListener userTouchListener;
    MatrixChangedListener matrixChangedListener;

    public TouchImageView(Context context) {
        super(context);
        setup(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context);
    }

    public TouchImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setup(context);
    }

    private void setup(Context context) {
        super.setClickable(true);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureListener(this));
        gestureDetector = new GestureDetector(context, new TouchGestureListener(this));
        matrix = new Matrix();
        currentZoom = 1;
        minScale = 1;
        maxScale = 3;
        superMinScale = 0.75f * minScale;
        superMaxScale = 1.25f * maxScale;
        setImageMatrix(matrix);
        setScaleType(ScaleType.MATRIX);
        setState(ImageState.NONE);
        super.setOnTouchListener(new MatrixTouchListener(this));
    }

    /**
     * The image handles its own touches; a listener set here is called after them.
     */
    @Override
    public void setOnTouchListener(OnTouchListener listener) {
        userTouchListener = listener;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitImageToView();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        fitImageToView();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        fitImageToView();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        fitImageToView();
    }

    void setState(ImageState state) {
        this.state = state;
    }

    /**
     * Back to the fitted, centred image.
     */
    public void resetZoom() {
        currentZoom = 1;
        fitImageToView();
    }

    /**
     * Scales the image to fit the view and centres it. Does nothing until both the view and the
     * image have a size.
     */
    private void fitImageToView() {
        Drawable drawable = getDrawable();
        if (matrix == null || drawable == null || drawable.getIntrinsicWidth() <= 0
                || drawable.getIntrinsicHeight() <= 0 || viewWidth == 0 || viewHeight == 0) {
            return;
        }
        int drawableWidth = drawable.getIntrinsicWidth();
        int drawableHeight = drawable.getIntrinsicHeight();
        float scale = Math.min((float) viewWidth / drawableWidth, (float) viewHeight / drawableHeight);
        fitWidth = scale * drawableWidth;
        fitHeight = scale * drawableHeight;
        currentZoom = 1;
        matrix.setScale(scale, scale);
        matrix.postTranslate((viewWidth - fitWidth) / 2, (viewHeight - fitHeight) / 2);
        setImageMatrix(matrix);
    }

    float getImageWidth() {
        return fitWidth * currentZoom;
    }

    float getImageHeight() {
        return fitHeight * currentZoom;
    }

    /**
     * Scales by deltaScale around the focus point, keeping the zoom within minScale and maxScale,
     * or within the wider pinch limits when stretchImageToSuper is set.
     */
    void zoom(double deltaScale, float focusX, float focusY, boolean stretchImageToSuper) {
        float lowerScale = stretchImageToSuper ? superMinScale : minScale;
        float upperScale = stretchImageToSuper ? superMaxScale : maxScale;
        float origScale = currentZoom;
        currentZoom *= deltaScale;
        if (currentZoom > upperScale) {
            currentZoom = upperScale;
            deltaScale = upperScale / origScale;
        } else if (currentZoom < lowerScale) {
            currentZoom = lowerScale;
            deltaScale = lowerScale / origScale;
        }
        matrix.postScale((float) deltaScale, (float) deltaScale, focusX, focusY);
        fixScaleTranslation();
    }

    /**
     * Pulls the image back so no gap opens between its edges and the view's edges; an image
     * smaller than the view stays within it.
     */
    void fixTranslation() {
        matrix.getValues(values);
        float fixX = fixTranslation(values[Matrix.MTRANS_X], viewWidth, getImageWidth());
        float fixY = fixTranslation(values[Matrix.MTRANS_Y], viewHeight, getImageHeight());
        if (fixX != 0 || fixY != 0) {
            matrix.postTranslate(fixX, fixY);
        }
    }

    private float fixTranslation(float trans, float viewSize, float contentSize) {
        float minTrans;
        float maxTrans;
        if (contentSize <= viewSize) {
            minTrans = 0;
            maxTrans = viewSize - contentSize;
        } else {
            minTrans = viewSize - contentSize;
            maxTrans = 0;
        }
        if (trans < minTrans) {
            return minTrans - trans;
        }
        if (trans > maxTrans) {
            return maxTrans - trans;
        }
        return 0;
    }

    /**
     * After a zoom, also centres the image along each side where it is smaller than the view.
     */
    private void fixScaleTranslation() {
        fixTranslation();
        matrix.getValues(values);
        if (getImageWidth() < viewWidth) {
            values[Matrix.MTRANS_X] = (viewWidth - getImageWidth()) / 2;
        }
        if (getImageHeight() < viewHeight) {
            values[Matrix.MTRANS_Y] = (viewHeight - getImageHeight()) / 2;
        }
        matrix.setValues(values);
    }

    /**
     * A drag moves the image only along a side where it is larger than the view.
     */
    float fixDragTranslation(float delta, float viewSize, float contentSize) {
        if (contentSize <= viewSize) {
            return 0;
        }
        return delta;
    }

    /**
     * Whether the zoomed image can still move in that direction (negative is towards its left
     * edge), so that an enclosing ViewPager leaves the drag to the image.
     */
    public boolean canPanHorizontally(int direction) {
        matrix.getValues(values);
        float x = values[Matrix.MTRANS_X];
        if (getImageWidth() < viewWidth) {
            return false;
        } else if (x >= -1 && direction < 0) {
            return false;
        } else if (Math.abs(x) + viewWidth + 1 >= getImageWidth() && direction > 0) {
            return false;
        }
        return true;
    }

    void compatPostOnAnimation(Runnable runnable) {
        postOnAnimation(runnable);
    }
}
