/*
 * Sends a tap on the comment icon to openComments, which checks the network before launching the
 * comments screen.
 */
package com.selletix.ui.album;

import android.view.View;

class CommentClickListener implements View.OnClickListener {
    private final SinglePhotoFragment fragment;

    CommentClickListener(SinglePhotoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.openComments();
    }
}
