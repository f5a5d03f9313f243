package com.selletix.ui.activity;

import android.view.View;

/**
 * Toggles the visibility of all the system bars such as the dock for softkeys, the status bar, and the title bar.
 */
class ToggleUiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {

    /** The activity whose system UI is toggled */
    final FeedAlbumCarouselActivity activity;

    /**
     * Initalize with the FeedAlbumCarouselActivity whose system UI is toggled
     *
     * @param activity This
     */
    ToggleUiVisibilityListener(FeedAlbumCarouselActivity activity) {
        this.activity = activity;
    }

    /**
     * Called when the system UI visibility changes
     *
     * @param vis the visibility flag of the system bars
     */
    @Override
    public void onSystemUiVisibilityChange(int vis) {
        // A cleared fullscreen flag means the status bar is showing again, so the rest of the
        // system UI is shown to match. Other flag bits are ignored.
        if ((vis & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
            activity.showSystemUi();
        } else {
            activity.hideSystemUi();
        }
    }
}
