/*
 * Sizes a bitmap LRU cache in kilobytes to match the KB budget MapClusterRenderer passes in, so a
 * 4 MB bitmap costs 4096 units.
 */
package com.selletix.ui.album;

import android.graphics.Bitmap;

class BitmapCache extends android.util.LruCache<String, Bitmap> {

    final MapClusterRenderer owner;
    BitmapCache(MapClusterRenderer mapClusterRenderer, int cacheSize) {
        super(cacheSize);
        owner = mapClusterRenderer;
    }

    @Override
    protected int sizeOf(String key, Bitmap bitmap) {
        return bitmapSizeKb(key, bitmap);
    }

    protected int bitmapSizeKb(String key, Bitmap value) {
        return value.getByteCount() / 1024;
    }
}
