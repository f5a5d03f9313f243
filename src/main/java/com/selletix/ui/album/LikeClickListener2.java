/*
 * Toggles the like state of one photo when its like icon is tapped. The change is applied at once:
 * the photo model, icon and count update immediately. A like or unlike task is then queued on
 * AsyncTask's serial executor, and a local "like-event" broadcast reports the new count and state
 * to any registered receivers. A tap does nothing without a network. Taps within 500 ms of the
 * last accepted one are ignored, using the lastClickTime field shared with the fragment.
 */
package com.selletix.ui.album;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.selletix.hindsites.R;
import com.selletix.restful.model.Photo;
import com.selletix.tasks.LikePhotoTask;
import com.selletix.tasks.UnlikePhotoTask;
import com.selletix.utils.NetworkUtils;

class LikeClickListener2 implements View.OnClickListener {
    private final SinglePhotoFragment fragment;
    private final Photo photo;

    LikeClickListener2(SinglePhotoFragment fragment,
                              Photo photo) {
        this.fragment = fragment;
        this.photo = photo;
    }

    @Override
    public void onClick(View view) {
        // Ignore clicks that follow the previous one within 500 ms
        if (SystemClock.elapsedRealtime() - fragment.lastClickTime >= 500L) {
            // The time is stamped before the network check, so a tap rejected for being offline
            // still starts a new 500 ms window.
            fragment.lastClickTime = SystemClock.elapsedRealtime();
            if (!photo.isLikedByYou()) {
                // Like the photo
                fragment.logger.info("Like Photo");
                // When offline, the model, views and server are all left untouched.
                if (NetworkUtils.isNetworkAvailable(fragment.getActivity().getApplicationContext())) {
                    // For example, 7 likes become 8, and that same value goes into the model, the
                    // label and the broadcast.
                    long numberOfLikes = photo.getNumberOfLikes() + 1;
                    photo.setNumberOfLikes(numberOfLikes);
                    photo.setLikedByYou(true);
                    fragment.likeIcon.setImageDrawable(fragment.getResources().
                            getDrawable(R.drawable.ic_favorite_red_24dp));
                    fragment.likeCount.setText(String.valueOf(numberOfLikes));
                    // The serial executor runs queued tasks one at a time, so rapid like and
                    // unlike requests are sent in tap order.
                    new LikePhotoTask(fragment.getActivity().getApplicationContext(),
                            0, photo.getKey(), false)
                            .
                                    executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
                    Intent viewUpdateIntent = new Intent("like-event");
                    // Broadcast the updated like data
                    viewUpdateIntent.putExtra("photoID", 0);
                    // Receivers can match on serverPhotoID. photoID is 0 on both branches of this
                    // listener.
                    viewUpdateIntent.putExtra("serverPhotoID", photo.getKey());
                    viewUpdateIntent.putExtra("likeCount", numberOfLikes);
                    viewUpdateIntent.putExtra("likedByYou", true);
                    viewUpdateIntent.putExtra("locallyModifiedLike", true);
                    LocalBroadcastManager.getInstance(fragment.getActivity().
                            getApplicationContext()).sendBroadcast(viewUpdateIntent);
                }
            } else {
                // Unlike the photo
                fragment.logger.info("Unlike Photo");
                if (NetworkUtils.isNetworkAvailable(fragment.getActivity().getApplicationContext())) {
                    // This mirrors the like branch: 8 likes become 7, and the outline icon
                    // replaces the red one.
                    long numberOfLikes = photo.getNumberOfLikes() - 1;
                    photo.setNumberOfLikes(numberOfLikes);
                    photo.setLikedByYou(false);
                    fragment.likeIcon.setImageDrawable(fragment.getResources().
                            getDrawable(R.drawable.ic_favorite_border_white_24dp));
                    fragment.likeCount.setText(String.valueOf(numberOfLikes));
                    new UnlikePhotoTask(fragment.getActivity().
                            getApplicationContext(), 0, photo.getKey(),false)
                            .executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
                    Intent viewUpdateIntent = new Intent("like-event");
                    // Broadcast the updated like data
                    viewUpdateIntent.putExtra("photoID", 0);
                    viewUpdateIntent.putExtra("serverPhotoID", photo.getKey());
                    viewUpdateIntent.putExtra("likeCount", numberOfLikes);
                    viewUpdateIntent.putExtra("likedByYou", false);
                    viewUpdateIntent.putExtra("locallyModifiedLike", true);
                    LocalBroadcastManager.getInstance(fragment.getActivity().
                            getApplicationContext()).sendBroadcast(viewUpdateIntent);
                }
            }
        }
    }
}
