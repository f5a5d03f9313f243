/*
 * Receives local "comment-event" broadcasts and updates the comment count shown on a
 * SinglePhotoFragment, but only for events that name that fragment's photo. An event either adds
 * or subtracts one from the displayed number. If neither flag is set, the event replaces the
 * number with its "numberOfComments" extra.
 */
package com.selletix.ui.album;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selletix.utils.StringUtils;

class CommentCountReceiver2 extends BroadcastReceiver{
    private final SinglePhotoFragment fragment;

    CommentCountReceiver2(SinglePhotoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.logger.debug("On Receive");
        String serverPhotoID = intent.getStringExtra("serverPhotoID");
        fragment.logger.debug("server photoID :" + serverPhotoID);
        fragment.logger.debug("photo.getserverphotoID :" + fragment.photo.getKey());
        // Events for other photos are ignored, and so is an event with no serverPhotoID.
        if (serverPhotoID != null
                && StringUtils
                .areEqual(fragment.photo.getKey(), serverPhotoID)) {
            boolean increment = intent.getBooleanExtra("increment", false);
            boolean decrement = intent.getBooleanExtra("decrement", false);
            // If both flags are set, increment wins. The displayed text must parse as a long, or
            // Long.valueOf throws NumberFormatException. For example, "4" becomes 5.
            if (increment) {
                long numberOfComments = Long.valueOf(fragment.commentCount.getText().toString()) + 1;
                fragment.logger.debug("number of comments :" + numberOfComments);
                fragment.commentCount.setText(String.valueOf(numberOfComments));
            } else {
                if (decrement) {
                    // Same parsing rule as the increment branch: "4" becomes 3, and nothing stops
                    // the count from going below zero.
                    long numberOfComments = Long.valueOf(fragment.commentCount.getText().toString()) - 1;
                    fragment.logger.debug("number of comments :" + numberOfComments);
                    fragment.commentCount.setText(String.valueOf(numberOfComments));
                } else {
                    // This is an absolute count read as an int; an absent extra gives 0.
                    long numberOfComments = intent.getIntExtra("numberOfComments", 0);
                    fragment.commentCount.setText(String.valueOf(numberOfComments));
                    fragment.logger.info("number of comments :" + numberOfComments);
                }
            }
        }
    }
}
