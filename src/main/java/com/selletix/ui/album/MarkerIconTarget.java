/*
 * Turns a downloaded bitmap into a viewer item's marker icon. The bitmap goes into the renderer's
 * shared singleImage first, because makeIcon() renders that view. The icon then replaces the
 * placeholder on the MarkerOptions passed at request time, and nothing is cached.
 */
package com.selletix.ui.album;

import android.graphics.Bitmap;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;

class MarkerIconTarget extends SimpleTarget<Bitmap> {

    final MarkerOptions options;
    final MapClusterRenderer owner;

    MarkerIconTarget(MapClusterRenderer mapClusterRenderer, MarkerOptions markerOptions) {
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
