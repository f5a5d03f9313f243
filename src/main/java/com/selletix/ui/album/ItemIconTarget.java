/*
 * Receives a single photo's thumbnail from Glide and puts it on that photo's marker. It finds the
 * renderer's shared item view and the marker under the thumbnail URL, puts the bitmap in the view,
 * makes a new icon and removes both entries.
 */
package com.selletix.ui.album;

import android.graphics.Bitmap;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.selletix.ui.custom_components.MyClusterItem;

class ItemIconTarget extends SimpleTarget<Bitmap> {
    final MyClusterItem item;
    final AlbumClusterRenderer renderer;

    ItemIconTarget(AlbumClusterRenderer renderer, MyClusterItem item) {
        this.renderer = renderer;
        this.item = item;
    }

    @Override
    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
        // Acts only while both entries remain; after the renderer clears its maps on a cluster
        // change, a late bitmap changes nothing.
        if (renderer.pendingImages.containsKey(item.getThumbnailUrl()) && renderer.pendingMarkers.containsKey(item.getThumbnailUrl())) {
            renderer.pendingImages.get(item.getThumbnailUrl()).setImageBitmap(resource);
            // makeIcon draws the shared view as it is now, so it must follow setImageBitmap for
            // the icon to contain this photo.
            Bitmap icon = renderer.itemIconGenerator.makeIcon();
            renderer.pendingMarkers.get(item.getThumbnailUrl()).setIcon(BitmapDescriptorFactory.fromBitmap(icon));
            renderer.pendingImages.remove(item.getThumbnailUrl());
            renderer.pendingMarkers.remove(item.getThumbnailUrl());
            renderer.logger.log("Set");
        }
        renderer.logger.log("OnResourceReady");
    }
}
