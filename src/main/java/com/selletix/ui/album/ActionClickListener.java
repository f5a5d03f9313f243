/*
 * Click handler that ignores which view was clicked and asks the owning photo slide fragment to
 * run openComments.
 */
package com.selletix.ui.album;

import android.view.View;

/**
 * Listener to open comment view
 */

class ActionClickListener implements View.OnClickListener {

    final PhotoSlideFragment fragment;

    ActionClickListener(PhotoSlideFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openComments();
    }
}
