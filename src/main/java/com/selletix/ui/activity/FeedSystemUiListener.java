/*
 * Keeps the carousel activity's full-screen mode in step with the system UI. A cleared fullscreen
 * flag calls exitFullScreen; a set flag calls enterFullScreen.
 */
package com.selletix.ui.activity;

import android.view.View;

class FeedSystemUiListener implements android.view.View.OnSystemUiVisibilityChangeListener {
    final FeedCarouselActivity activity;

    FeedSystemUiListener(FeedCarouselActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        // Only the fullscreen bit is tested, and every other visibility flag in the mask is
        // ignored.
        if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
            activity.exitFullScreen();
        } else {
            activity.enterFullScreen();
        }
    }

}
