/*
 * Toggles the like state of one story photo when its heart icon is tapped. The local record and
 * the row's icon and count change at once. A like or unlike task is queued for the server only
 * when a network is available.
 */
package com.selletix.ui.adapters;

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

    private final StoryAdapter adapter;
    private final Photo photo;
    private final StoryViewHolder holder;

    LikeClickListener(StoryAdapter adapter, final Photo photo, final StoryViewHolder holder) {
        this.adapter = adapter;
        this.photo = photo;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {

        // Delay simultaneous Likes by 500 milliseconds
        if (SystemClock.elapsedRealtime() - adapter.lastClickTime < 500L) {
            return;
        }
        adapter.lastClickTime = SystemClock.elapsedRealtime();

        final AlbumDataSource albumDataSource = AlbumDataSource.getInstance(adapter.context);
        try {
            albumDataSource.open();

            // The toggle reads the stored photo, not the captured one, which supplies only its
            // owner id.
            Photo tempPhoto = albumDataSource.getPhoto(photo.getOwnerId());

            // A share count of 0 selects the "like" branch, the same test bind uses to draw the
            // empty heart.
            if (tempPhoto.getShareCount() == 0) { // liked = false

                // Local Changes Section
                albumDataSource.markPhotoLikedLocal(tempPhoto.getOwnerId());
                // This matches bind's startTime + shareCount - commentCount once shareCount is 1.
                // For example, startTime 10 and commentCount 3 show 8 after a like, up from 7.
                long likeCount = tempPhoto.getStartTime() + 1
                        - tempPhoto.getCommentCount(); // +1 for current like
                // operation
                holder.likeIcon.setImageDrawable(adapter.context.getResources()
                        .getDrawable(R.drawable.ic_favorite_red_24dp));
                holder.likeCount.setText(String.valueOf(likeCount));
                albumDataSource.markLikeModified(tempPhoto.getOwnerId());

                // Server Changes Section
                if (NetworkUtils.isNetworkAvailable(adapter.context)) {
                    // A serial executor runs like and unlike tasks one at a time, in tap order.
                    new LikePhotoTask(adapter.context, tempPhoto.getOwnerId(),
                            tempPhoto.getCaption(),
                            true).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
                }

            } else { // liked = true

                // Local Changes Section
                albumDataSource.markPhotoUnlikedLocal(tempPhoto.getOwnerId());
                // With no +1, an unlike returns the shown number to what bind draws for shareCount
                // 0.
                long likeCount = tempPhoto.getStartTime() - tempPhoto.getCommentCount();
                holder.likeIcon.setImageDrawable(adapter.context.getResources()
                        .getDrawable(R.drawable.ic_favorite_border_white_24dp));
                holder.likeCount.setText(String.valueOf(likeCount));
                albumDataSource.markLikeModified(tempPhoto.getOwnerId());

                // Server Changes Section
                if (NetworkUtils.isNetworkAvailable(adapter.context)) {
                    new UnlikePhotoTask(adapter.context, tempPhoto.getOwnerId(),
                            tempPhoto.getCaption(),
                            true).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
                }

            }

        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            // This runs after success and after SQLException alike, so every open is paired with a
            // close.
            albumDataSource.close();
        }

    }
}
