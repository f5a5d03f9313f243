/*
 * Click listener whose click does nothing; the owner reference is stored but never read.
 */
package com.selletix.ui.album;

import android.view.View;

class NoOpClickListener implements View.OnClickListener{
    final SinglePhotoFragment owner;
    NoOpClickListener(SinglePhotoFragment owner)
    {
        this.owner = owner;
    }
    @Override
    public void onClick(View v) {
        //intentionally does nothing
    }
}
