package com.selletix.ui.album;

import android.view.View;
import android.widget.RelativeLayout;

/**
 * Hides the loading layout whichever of the two overrides runs.
 */
class ImageLoadListener2 implements com.bumptech.glide.g.h<String, com.bumptech.glide.load.resource.a.b_2> {

    final SinglePhotoFragment owner;
    final RelativeLayout layout;
    ImageLoadListener2(SinglePhotoFragment owner, RelativeLayout layout)
    {
        this.owner = owner;
        this.layout = layout;
    }
    @Override
    public boolean a(Exception e, String model, com.bumptech.glide.g.b.k<com.bumptech.glide.load.resource.a.b_2> target, boolean isFirstResource) {
        // Only the layout changes here, and the method returns false.
        layout.setVisibility(View.GONE); // hide the loading indicator
        return false;
    }

    @Override
    public boolean a(com.bumptech.glide.load.resource.a.b_2 resource, String model, com.bumptech.glide.g.b.k<com.bumptech.glide.load.resource.a.b_2> target, boolean isFromMemoryCache, boolean isFirstResource) {
        layout.setVisibility(View.GONE);
        // The received drawable is put into owner.photoImage directly, and this overload returns
        // true.
        owner.photoImage.setImageDrawable(resource);
        return true;
    }
}
