/*
 * Turns a downloaded bitmap into a viewer cluster's marker icon. It writes into the renderer's
 * shared singleImage before makeIcon() renders that view, then replaces the placeholder icon on
 * the MarkerOptions given at request time. The bitmap is not added to the bitmap cache.
 */
package com.selletix.ui.album;

import android.graphics.Bitmap;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;

class ClusterIconTarget2 extends SimpleTarget<Bitmap> {

    final MarkerOptions options;
    final MapClusterRenderer owner;

    ClusterIconTarget2(MapClusterRenderer mapClusterRenderer, MarkerOptions markerOptions) {
        super();
        owner = mapClusterRenderer;
        options = markerOptions;
    }

    @Override
    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
        owner.singleImage.setImageBitmap(resource);
        Bitmap iconBitmap = owner.singlePhotoIconGenerator.makeIcon();
        options.icon(BitmapDescriptorFactory.fromBitmap(iconBitmap));
    }
}
