/*
 * Glide request listener for a photo load: it hides the loading panel whether the request fails or
 * succeeds, and on success it puts the drawable into the owning fragment's photo view itself.
 */
package com.selletix.ui.album;

import android.view.View;
import android.widget.RelativeLayout;

class ImageLoadListener2 implements com.bumptech.glide.request.RequestListener<String, com.bumptech.glide.load.resource.drawable.GlideDrawable> {

    final SinglePhotoFragment owner;
    final RelativeLayout layout;
    ImageLoadListener2(SinglePhotoFragment owner, RelativeLayout layout)
    {
        this.owner = owner;
        this.layout = layout;
    }
    @Override
    public boolean onException(Exception e, String model, com.bumptech.glide.request.target.Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target, boolean isFirstResource) {
        layout.setVisibility(View.GONE); // hide the loading indicator
        // Returning false lets Glide continue with its default failure handling, such as showing
        // any error placeholder.
        return false;
    }

    @Override
    public boolean onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource, String model, com.bumptech.glide.request.target.Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
        layout.setVisibility(View.GONE);
        owner.photoImage.setImageDrawable(resource);
        // Returning true tells Glide the resource has been handled, so Glide does not set it on
        // the target; the line above does that instead.
        return true;
    }
}
