package com.selletix.ui.album;

class ImageLoadListener implements com.bumptech.glide.g.h<String, com.bumptech.glide.load.resource.a.b_2> {

    final PhotoSlideFragment fragment;

    ImageLoadListener(PhotoSlideFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean a(Exception e, String s,
                     com.bumptech.glide.g.b.k<com.bumptech.glide.load.resource.a.b_2> bInt, boolean b) {

        return false;
    }

    @Override
    public boolean a(com.bumptech.glide.load.resource.a.b_2 drawable, String s,
                     com.bumptech.glide.g.b.k<com.bumptech.glide.load.resource.a.b_2> bInt, boolean b, boolean b1) {

        // Puts the loaded drawable on the fragment's photoImage. The other callback changes
        // nothing and returns false.
        fragment.photoImage.setImageDrawable(drawable);
        return true;
    }
}
