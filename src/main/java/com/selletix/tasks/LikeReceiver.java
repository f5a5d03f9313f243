package com.selletix.tasks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Applies a like update for one photo to the grid adapter.
 */
class LikeReceiver extends BroadcastReceiver {
    final PhotoGridLoadTask owner;

    LikeReceiver(PhotoGridLoadTask owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        owner.logger.info("On Receive");
        String serverPhotoId = intent.getStringExtra("serverPhotoID");
        if (serverPhotoId == null) {
            return;
        }
        boolean locallyModifiedLike = intent.getBooleanExtra("locallyModifiedLike", false);
        // likeCount must be sent as a long extra; an int reads as the default 0.
        long likeCount = intent.getLongExtra("likeCount", 0);
        boolean likedByYou = intent.getBooleanExtra("likedByYou", false);
        if (owner.gridAdapter != null) {
            // Without a local change the cards are rebound; that call takes no photo
            // id.
            if(!locallyModifiedLike){
                // no local change: rebind the cards
                owner.gridAdapter.notifyDataSetChanged();
            }
            else {
                // a like was changed locally: store its state
                owner.gridAdapter.updateLikeState(serverPhotoId, likeCount, likedByYou);
            }
        } else {
            owner.logger.error("problem : 123166");
        }
    }
}
