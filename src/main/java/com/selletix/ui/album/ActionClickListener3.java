/*
 * Click listener that forwards every tap on its view to the owning photo fragment's showLikes.
 */
package com.selletix.ui.album;

import android.view.View;

class ActionClickListener3 implements View.OnClickListener {
    final SinglePhotoFragment owner;

    ActionClickListener3(SinglePhotoFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.showLikes();
    }
}
