package com.selletix.tasks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class LikeReceiver2 extends BroadcastReceiver {
    final AlbumLoadTask albumTask;

    LikeReceiver2(AlbumLoadTask albumLoadTask) {
        albumTask = albumLoadTask;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        albumTask.logger.debug("On Receive");
        long photoID = intent.getLongExtra("photoID", 0);
        // 0 means the photoID extra is missing; such broadcasts are ignored.
        if (photoID != 0) {
            boolean locallyModified = intent.getBooleanExtra("locallyModifiedLike", false);
            // likeCount is read as a long extra, unlike numberOfComments, which is read as an int.
            long likeCount = intent.getLongExtra("likeCount", 0);
            boolean liked = intent.getBooleanExtra("likedByYou", false);

            if (albumTask.adapter != null) {
                // Only locally modified likes are patched in place, through updateLikeCount
                // with the count and liked flag; any other like reloads all items.
                if (!locallyModified) {
                    // Reload the backend data if the like was not changed locally
                    albumTask.refresh();
                } else {
                    albumTask.adapter.updateLikeCount(photoID, likeCount, liked);
                }
            } else {
                albumTask.logger.error("problem");
            }
        }
    }
}
