/*
 * Glide listener for a viewer's photo load that starts from a local thumbnail file. A ready
 * drawable goes straight into the fragment's photoImage.
 */
package com.selletix.ui.album;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

class PhotoDrawableListener implements RequestListener<String, GlideDrawable> {
    final PhotoSlideFragment fragment;
    PhotoDrawableListener(PhotoSlideFragment photoSlideFragment) {
        fragment = photoSlideFragment;
    }

    @Override
    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
        // Returning false leaves failures to the target's own handling.
        return false;
    }

    @Override
    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
        fragment.photoImage.setImageDrawable(resource);
        // Returning true tells Glide the drawable is handled, so the target does not set it again.
        return true;
    }
}
