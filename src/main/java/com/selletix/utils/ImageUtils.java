/*
 * Helpers for scaling bitmaps and naming images.
 */
package com.selletix.utils;

import android.graphics.Bitmap;

import java.util.UUID;

public class ImageUtils {
    /**
     * Returns null for null input. Otherwise the shorter side gets its target size and the longer
     * side grows by the aspect ratio. With width and height 50, a 100x200 input gives 50x100 and a
     * 300x100 input gives 150x50. Sizes are truncated to int.
     */
    public static Bitmap scaleBitmap(Bitmap inputImage, int width, int height) {
        if (inputImage == null) {
            return null;
        } else {
            float scaledWidth;
            float scaledHeight;
            if (inputImage.getWidth() < inputImage.getHeight()) {
                scaledWidth = (float) width;
                scaledHeight = (float) height * ((float) inputImage.getHeight() / (float) inputImage.getWidth());
            } else {
                scaledWidth = (float) width * ((float) inputImage.getWidth() / (float) inputImage.getHeight());
                scaledHeight = (float) height;
            }
            return Bitmap.createScaledBitmap(inputImage, (int) scaledWidth, (int) scaledHeight, false);
        }
    }

    public static String generateImageName() {
        return "IMG-" + UUID.randomUUID();
    }
}
