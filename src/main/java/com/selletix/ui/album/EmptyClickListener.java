package com.selletix.ui.album;

import android.view.View;

/**
 * Consumes clicks without doing anything.
 */

class EmptyClickListener implements View.OnClickListener{

    final PhotoSlideFragment fragment;

    EmptyClickListener(PhotoSlideFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Setting this listener makes the view clickable, so taps are consumed here.
     */
    @Override
    public void onClick(View v){
        // do nothing
    }
}
