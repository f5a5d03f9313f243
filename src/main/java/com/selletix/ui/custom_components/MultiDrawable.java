/*
 * Draws a cluster mosaic of at most four drawables inside this drawable's bounds. draw picks a
 * layout from the list's size, capped at four so extra entries are ignored, and drawTile
 * centre-crops each drawable into its cell. The list is kept by reference, and each draw resets
 * the bounds of the drawables in it.
 */
package com.selletix.ui.custom_components;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.util.List;

/**
 * Draws up to four drawables as one square mosaic for a map cluster: one fills the square, two
 * share it side by side, three put the first on the left half and the others stacked on the
 * right, and four fill the quarters.
 */
public class MultiDrawable extends Drawable {

    private final List<Drawable> drawables;

    public MultiDrawable(List<Drawable> drawables) {
        this.drawables = drawables;
    }

    @Override
    public void draw(Canvas canvas) {
        int count = Math.min(4, drawables.size());
        if (count == 0) {
            return;
        }
        Rect bounds = getBounds();
        int left = bounds.left;
        int top = bounds.top;
        // centerX rounds down, so with odd sizes the right and lower cells are one pixel larger,
        // for example 0 to 101 splits at 50.
        int midX = bounds.centerX();
        int midY = bounds.centerY();
        int right = bounds.right;
        int bottom = bounds.bottom;
        if (count == 1) {
            drawTile(canvas, drawables.get(0), left, top, right, bottom);
        } else if (count == 2) {
            drawTile(canvas, drawables.get(0), left, top, midX, bottom);
            drawTile(canvas, drawables.get(1), midX, top, right, bottom);
        } else if (count == 3) {
            drawTile(canvas, drawables.get(0), left, top, midX, bottom);
            drawTile(canvas, drawables.get(1), midX, top, right, midY);
            drawTile(canvas, drawables.get(2), midX, midY, right, bottom);
        } else {
            drawTile(canvas, drawables.get(0), left, top, midX, midY);
            drawTile(canvas, drawables.get(1), midX, top, right, midY);
            drawTile(canvas, drawables.get(2), left, midY, midX, bottom);
            drawTile(canvas, drawables.get(3), midX, midY, right, bottom);
        }
    }

    /**
     * Scales the drawable to cover the tile and crops what falls outside it.
     */
    private void drawTile(Canvas canvas, Drawable drawable, int left, int top, int right, int bottom) {
        int tileWidth = right - left;
        int tileHeight = bottom - top;
        // Drawables without an intrinsic size, such as colors that report -1, take the tile size
        // and end with scale 1.
        int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : tileWidth;
        int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : tileHeight;
        // The larger ratio makes the drawable cover the tile. For example, a 200 by 100 image in a
        // 50 by 100 tile keeps scale 1 and starts 75 px left of the tile, and the clip hides the
        // overflow.
        float scale = Math.max((float) tileWidth / width, (float) tileHeight / height);
        int scaledWidth = Math.round(width * scale);
        int scaledHeight = Math.round(height * scale);
        int x = left + (tileWidth - scaledWidth) / 2;
        int y = top + (tileHeight - scaledHeight) / 2;
        // save and restore undo the clip, so each tile gets only its own.
        canvas.save();
        canvas.clipRect(left, top, right, bottom);
        drawable.setBounds(x, y, x + scaledWidth, y + scaledHeight);
        drawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
