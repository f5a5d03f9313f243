/*
 * Click handler with the same behavior as ActionClickListener: any click, whatever the view, calls
 * openComments on the held photo slide fragment.
 */
package com.selletix.ui.album;

import android.view.View;

/**
 * Listener to open comment view
 */

class ActionClickListener2 implements View.OnClickListener{

    final PhotoSlideFragment fragment;

    ActionClickListener2(PhotoSlideFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openComments();

    }
}
