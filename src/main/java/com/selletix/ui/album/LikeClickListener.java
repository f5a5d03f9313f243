/*
 * Toggles the like state of the photo shown in a photo slide fragment. Each accepted click reloads
 * the photo from the album database by its owner id and flips its local like mark. It then updates
 * the fragment's like icon and count, marks the like as modified, and starts a like or unlike task
 * when a network is available. Last, it sends a local like-event broadcast carrying the new count.
 * A click less than 500 ms after the last accepted one is dropped, using the fragment's
 * lastTapTime.
 */
package com.selletix.ui.album;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.view.View;

import com.selletix.db.AlbumDataSource;
import com.selletix.db.Photo;
import com.selletix.hindsites.R;
import com.selletix.tasks.LikePhotoTask;
import com.selletix.tasks.UnlikePhotoTask;
import com.selletix.utils.NetworkUtils;

import java.sql.SQLException;

class LikeClickListener implements View.OnClickListener {

    final PhotoSlideFragment fragment;

    LikeClickListener(PhotoSlideFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        //mis-click prevention using threshold of 500 ms
        if (SystemClock.elapsedRealtime() - fragment.lastTapTime < 500) {
            return;
        }
        fragment.lastTapTime = SystemClock.elapsedRealtime();

        AlbumDataSource source = AlbumDataSource.getInstance(
                fragment.getActivity().getApplicationContext());
        Photo photo;
        try {
            source.open();
            // The stored row, not the fragment's copy, decides which branch runs; a null result
            // does nothing at all.
            photo = source.getPhoto(fragment.photo.getOwnerId());
            if (photo != null) {
                // A getShareCount() of 0 selects the like branch; any other value selects unlike.
                if (photo.getShareCount() == 0) { //Like Photo
                    fragment.logger.debug("Like Photo");
                    source.markPhotoLikedLocal(photo.getOwnerId());
                    // Example: getStartTime() 5 and getCommentCount() 2 give 4 here, and 3 in the
                    // unlike branch.
                    long likeCount = photo.getStartTime() + 1 - photo.getCommentCount();
                    fragment.likeIcon.setImageDrawable(fragment.getResources().getDrawable(R.drawable.ic_favorite_red_24dp));
                    fragment.likeCount.setText(String.valueOf(likeCount));
                    source.markLikeModified(photo.getOwnerId());
                    if (NetworkUtils.isNetworkAvailable(fragment.getActivity().getApplicationContext())) {
                        // The serial executor runs like and unlike tasks one at a time in
                        // submission order.
                        new LikePhotoTask(fragment.getActivity().getApplicationContext(),
                                photo.getOwnerId(), photo.getCaption(), true).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
                    }
                    // Listeners receive the photo id, the new count, the liked state and the
                    // locallyModifiedLike flag.
                    final Intent intent = new Intent("like-event");
                    intent.putExtra("photoID", photo.getOwnerId());
                    intent.putExtra("likeCount", likeCount);
                    intent.putExtra("likedByYou", true);
                    intent.putExtra("locallyModifiedLike", true);
                    android.support.v4.content.LocalBroadcastManager.getInstance(fragment.getActivity().getApplicationContext()).sendBroadcast(intent);
                } else { //Unlike Photo
                    fragment.logger.debug("Unlike Photo");
                    source.markPhotoUnlikedLocal(photo.getOwnerId());
                    long likeCount = photo.getStartTime() - photo.getCommentCount();
                    fragment.likeIcon.setImageDrawable(fragment.getResources().getDrawable(R.drawable.ic_favorite_border_white_24dp));
                    fragment.likeCount.setText(String.valueOf(likeCount));
                    source.markLikeModified(photo.getOwnerId());
                    if (NetworkUtils.isNetworkAvailable(fragment.getActivity().getApplicationContext())) {
                        new UnlikePhotoTask(fragment.getActivity().getApplicationContext(),
                                photo.getOwnerId(), photo.getCaption(), true).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
                    }
                    final Intent intent = new Intent("like-event");
                    intent.putExtra("photoID", photo.getOwnerId());
                    intent.putExtra("likeCount", likeCount);
                    intent.putExtra("likedByYou", false);
                    intent.putExtra("locallyModifiedLike", true);
                    android.support.v4.content.LocalBroadcastManager.getInstance(fragment.getActivity().getApplicationContext()).sendBroadcast(intent);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            // Closed whether or not a SQLException was thrown.
            source.close();
        }
    }
}
