/*
 * Click handler that calls showLikes on the held photo slide fragment for any clicked view.
 */
package com.selletix.ui.album;

import android.view.View;

/**
 * Listener to open likes view
 */

class NavigateClickListener implements View.OnClickListener {

    final PhotoSlideFragment fragment;

    NavigateClickListener(PhotoSlideFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showLikes();
    }
}
