/*
 * Forwards a photo's comment-count change to the StoryFeedAdapter held by its PhotoGridLoadTask.
 * It reads a photo id, increment and decrement flags and a count from the intent. Intents without
 * an id are dropped, and until the task has built its adapter the change is only logged as an
 * error.
 */
package com.selletix.tasks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class CommentCountReceiver extends BroadcastReceiver {
    final PhotoGridLoadTask owner;

    CommentCountReceiver(PhotoGridLoadTask owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        owner.logger.info("On Receive");
        String serverPhotoId = intent.getStringExtra("serverPhotoID");
        if(serverPhotoId==null){
            return;
        }
        boolean increment = intent.getBooleanExtra("increment", false);
        boolean decrement = intent.getBooleanExtra("decrement", false);
        // The count is read as an int extra and widened to long; a missing extra gives 0.
        long numberOfComments = intent.getIntExtra("numberOfComments", 0);
        if(owner.gridAdapter!=null) {
            owner.gridAdapter.updateCommentCount(serverPhotoId, increment, decrement, numberOfComments);
        }
        else{
            owner.logger.error("problem : 4783784");
        }
    }
}
