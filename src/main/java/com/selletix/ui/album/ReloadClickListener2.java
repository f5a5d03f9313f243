/*
 * Despite its name, a click only opens the owning photo fragment's comments, the same action as
 * ReloadFeedClickListener.
 */
package com.selletix.ui.album;

import android.view.View;

class ReloadClickListener2 implements View.OnClickListener {
    final SinglePhotoFragment owner;

    ReloadClickListener2(SinglePhotoFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.openComments();
    }
}
