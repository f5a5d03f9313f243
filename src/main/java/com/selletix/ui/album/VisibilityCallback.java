/*
 * Callback that ignores its Boolean value and follows MyAlbumsCarouselActivity.uiHidden instead.
 * When the UI is hidden, the short description card is removed from layout; otherwise the card is
 * shown and its text rebound through bindText.
 */
package com.selletix.ui.album;

import android.view.View;

import com.selletix.ui.activity.MyAlbumsCarouselActivity;
import com.selletix.ui.callback.BooleanCallback;

/**
 * Callback to hide/show photo description
 */

class VisibilityCallback implements BooleanCallback {

    final PhotoSlideFragment fragment;

    VisibilityCallback(PhotoSlideFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Boolean value) {
        if (MyAlbumsCarouselActivity.uiHidden) {
            fragment.shortDescriptionCard.setVisibility(View.GONE);
        } else {
            fragment.shortDescriptionCard.setVisibility(View.VISIBLE);
            fragment.bindText();
        }
    }
}
