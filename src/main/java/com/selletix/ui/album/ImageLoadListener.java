/*
 * Glide request listener that puts a successfully loaded image into the photo slide fragment's
 * photoImage itself.
 */
package com.selletix.ui.album;

class ImageLoadListener implements com.bumptech.glide.request.RequestListener<String, com.bumptech.glide.load.resource.drawable.GlideDrawable> {

    final PhotoSlideFragment fragment;

    ImageLoadListener(PhotoSlideFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onException(Exception e, String s,
                     com.bumptech.glide.request.target.Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> bInt, boolean b) {

        // Returning false lets Glide go on with its normal failure handling for the target.
        return false;
    }

    @Override
    public boolean onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable drawable, String s,
                     com.bumptech.glide.request.target.Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> bInt, boolean b, boolean b1) {

        fragment.photoImage.setImageDrawable(drawable);
        // Returning true tells Glide the result has been handled, so the target is not also given
        // the drawable.
        return true;
    }
}
