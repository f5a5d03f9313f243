/*
 * Toggles the user's like on one feed photo when its like icon is tapped. It updates the Photo
 * model, the icon and the count at once, then queues a like or unlike task on the serial executor,
 * so the requests run one after another in tap order. The debounce timestamp lives on the adapter,
 * so it is shared by every row.
 */
package com.selletix.ui.adapters;

import android.os.AsyncTask;
import android.os.SystemClock;
import android.view.View;

import com.selletix.hindsites.R;
import com.selletix.restful.model.Photo;
import com.selletix.tasks.LikePhotoTask;
import com.selletix.tasks.UnlikePhotoTask;

class LikeToggleListener implements View.OnClickListener {
    final Photo photo;
    final FeedViewHolder holder;
    final StoryFeedAdapter adapter;

    LikeToggleListener(StoryFeedAdapter adapter, Photo photo, FeedViewHolder holder) {
        this.adapter = adapter;
        this.photo = photo;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // taps that come within the click interval of the last one are ignored
        if (SystemClock.elapsedRealtime() - adapter.lastClickTime >= adapter.clickIntervalMs) {
            // Stamped before the toggle. Example: a tap at 1000 ms is accepted, and a tap at 1300
            // ms is dropped because 300 < 500.
            adapter.lastClickTime = SystemClock.elapsedRealtime();

            if (!photo.isLikedByYou()) {
                long likeCount = photo.getNumberOfLikes();
                photo.setNumberOfLikes(likeCount + 1);
                photo.setLikedByYou(true);
                holder.likeIcon.setImageDrawable(adapter.context.getResources().getDrawable(R.drawable.ic_favorite_red_24dp));
                holder.likeCount.setText(String.valueOf(likeCount + 1));
                new LikePhotoTask(adapter.context, 0L, photo.getKey(), false).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
            } else {
                long likeCount = photo.getNumberOfLikes();
                photo.setNumberOfLikes(likeCount - 1);
                photo.setLikedByYou(false);
                holder.likeIcon.setImageDrawable(adapter.context.getResources().getDrawable(R.drawable.ic_favorite_border_white_24dp));
                holder.likeCount.setText(String.valueOf(likeCount - 1));
                new UnlikePhotoTask(adapter.context, 0L, photo.getKey(), false).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
            }
        }
    }
}
