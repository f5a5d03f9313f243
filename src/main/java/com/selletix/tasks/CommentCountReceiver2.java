/*
 * Receives comment-count broadcasts and forwards the photo ID, flags and count to the album's
 * adapter.
 */
package com.selletix.tasks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class CommentCountReceiver2 extends BroadcastReceiver {
    final AlbumLoadTask albumTask;

    CommentCountReceiver2(AlbumLoadTask albumLoadTask) {
        albumTask = albumLoadTask;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        albumTask.logger.debug("On Receive");
        // A missing photoID defaults to 0, which is treated as no photo and ignored.
        long photoID = intent.getLongExtra("photoID", 0);
        if (photoID != 0) {
            boolean incrementAlbum = intent.getBooleanExtra("increment", false);
            boolean decrementAlbum = intent.getBooleanExtra("decrement", false);
            // The count is read as an int extra and widened to long.
            long commentCount = intent.getIntExtra("numberOfComments", 0);
            // adapter is null until loadAlbum succeeds, so broadcasts arriving earlier are only
            // logged.
            if (albumTask.adapter != null) {
                // The comment count and increment/decrement flags go through updateCommentCount,
                // in the order that method takes them.
                albumTask.adapter.updateCommentCount(photoID, incrementAlbum, decrementAlbum, commentCount);
            } else {
                albumTask.logger.error("problem");
            }
        }
    }
}
