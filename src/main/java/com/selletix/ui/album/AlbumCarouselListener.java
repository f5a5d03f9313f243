/*
 * Keeps a photo page's short description card in step with the album carousel's fullscreen state.
 * The card is hidden in fullscreen; otherwise it is shown and its caption and description are
 * refreshed.
 */
package com.selletix.ui.album;

import android.view.View;

import com.selletix.ui.activity.FeedAlbumCarouselActivity;
import com.selletix.ui.callback.BooleanCallback;

class AlbumCarouselListener implements BooleanCallback {
    final SinglePhotoFragment fragment;
    AlbumCarouselListener(SinglePhotoFragment  fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Boolean re) {
        // The Boolean argument is not used. The static fullscreen flag is read at the moment the
        // carousel calls back.
        if (FeedAlbumCarouselActivity.fullscreen) {
            fragment.shortDescriptionCard.setVisibility(View.GONE);
        } else {
            fragment.shortDescriptionCard.setVisibility(View.VISIBLE);
            fragment.updateCaption();
        }
    }
}
