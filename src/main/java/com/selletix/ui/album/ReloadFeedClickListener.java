/*
 * Click listener that opens the owning photo fragment's comments; it reloads nothing itself.
 */
package com.selletix.ui.album;

import android.view.View;

class ReloadFeedClickListener implements View.OnClickListener {
    final SinglePhotoFragment owner;

    ReloadFeedClickListener(SinglePhotoFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.openComments();
    }
}
