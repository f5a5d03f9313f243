/*
 * Gesture listener that turns a confirmed single tap on a carousel photo into a full-screen or
 * system-UI toggle on the hosting carousel activity.
 */
package com.selletix.ui.album;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.selletix.ui.activity.FeedAlbumCarouselActivity;
import com.selletix.ui.activity.FeedCarouselActivity;

class CarouselTapListener extends GestureDetector.SimpleOnGestureListener {
    final SinglePhotoFragment owner;
    private boolean fromFeed;

    public CarouselTapListener(SinglePhotoFragment owner, boolean fromFeed) {
        this.owner = owner;
        this.fromFeed = fromFeed;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        owner.logger.log("fromFeed :" + fromFeed);

        // The flag fixed at construction picks the activity: from the feed it toggles the feed
        // carousel's full screen, otherwise the album carousel's system UI.
        if (fromFeed) {
            FeedCarouselActivity.toggleFullScreen();
        } else {
            FeedAlbumCarouselActivity.toggleSystemUi();
        }
        // Returning true marks the tap as consumed.
        return true;
    }
}
