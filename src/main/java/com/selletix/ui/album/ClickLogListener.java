/*
 * Click listener that logs the click and then opens the owning photo fragment's comments.
 */
package com.selletix.ui.album;

import android.view.View;

class ClickLogListener implements View.OnClickListener {
    final SinglePhotoFragment owner;

    ClickLogListener(SinglePhotoFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.logger.log(" clicked");
        owner.openComments();
    }
}
