/*
 * Receives a cluster's thumbnail bitmap from Glide and redraws that cluster's marker with it. It
 * finds the view and marker in the renderer's pending maps under the first item's thumbnail URL,
 * then removes both entries so that marker is updated once.
 */
package com.selletix.ui.album;

import android.graphics.Bitmap;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.maps.android.clustering.Cluster;
import com.selletix.ui.custom_components.MyClusterItem;

class ClusterIconTarget extends SimpleTarget<Bitmap> {
    final MyClusterItem item;
    final Cluster cluster;
    final AlbumClusterRenderer renderer;

    ClusterIconTarget(AlbumClusterRenderer renderer, MyClusterItem item, Cluster cluster) {
        this.renderer = renderer;
        this.item = item;
        this.cluster = cluster;
    }

    @Override
    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
        // Acts only while both entries remain; once onClustersChanged has cleared the maps, or
        // another target has used this URL, nothing changes.
        if (renderer.pendingImages.containsKey(item.getThumbnailUrl()) && renderer.pendingMarkers.containsKey(item.getThumbnailUrl())) {
            renderer.pendingImages.get(item.getThumbnailUrl()).setImageBitmap(resource);
            // The icon is made after the bitmap is set because makeIcon draws the layout's current
            // content; the size text is the same as in the first render.
            Bitmap icon = renderer.clusterIconGenerator.makeIcon(String.valueOf(cluster.getSize()));
            renderer.pendingMarkers.get(item.getThumbnailUrl()).setIcon(BitmapDescriptorFactory.fromBitmap(icon));
            renderer.pendingImages.remove(item.getThumbnailUrl());
            renderer.pendingMarkers.remove(item.getThumbnailUrl());
            renderer.logger.log("Set");
        }
        renderer.logger.log("OnResourceReady");
    }
}
