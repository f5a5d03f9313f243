/*
 * Keeps a photo page's short description card in step with the feed carousel's fullScreen state.
 * The card is hidden in fullscreen; otherwise it is shown and its text is refreshed.
 */
package com.selletix.ui.album;

import android.view.View;

import com.selletix.ui.activity.FeedCarouselActivity;
import com.selletix.ui.callback.BooleanCallback;

class FeedCarouselListener implements BooleanCallback {
    final SinglePhotoFragment fragment;
    FeedCarouselListener(SinglePhotoFragment  fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Boolean re) {
        // The Boolean argument is not used. The static flag is read when the callback fires.
        if (FeedCarouselActivity.fullScreen) {
            fragment.shortDescriptionCard.setVisibility(View.GONE);
        } else {
            fragment.shortDescriptionCard.setVisibility(View.VISIBLE);
            fragment.updateCaption();
        }
    }
}
