/*
 * Glide listener for a gallery thumbnail that makes the holder's profile icon visible once the
 * thumbnail is ready, so the icon appears only over a loaded image.
 */
package com.selletix.ui.adapters;

import android.view.View;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

class ImageLoadListener implements RequestListener<String, GlideDrawable> {

    final GalleryAdapter2 adapter;
    final GalleryViewHolder2 holder;

    ImageLoadListener(GalleryAdapter2 adapter, GalleryViewHolder2 holder) {

        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onException(Exception e, String model, Target<GlideDrawable> target,
                               boolean isFirstResource) {
        // Returning false lets Glide handle the failure in its usual way. The profile icon stays
        // hidden, as loadPhotos left it.
        return false;
    }

    @Override
    public boolean onResourceReady(GlideDrawable resource, String model,
                                   Target<GlideDrawable> target, boolean isFromMemoryCache,
                                   boolean isFirstResource) {
        holder.getClickedByProfile().setVisibility(View.VISIBLE);
        // Returning false lets Glide put the image on the target itself.
        return false;
    }
}
