/*
 * Click handler for the share button: it reaches the FeedAlbumInfoTask behind the given
 * AlbumDetailsCallback and calls its shareAlbum.
 */
package com.selletix.tasks;

import android.view.View;

class ShareClickListener implements View.OnClickListener {
    final AlbumDetailsCallback owner;

    ShareClickListener(AlbumDetailsCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.owner.shareAlbum();
    }
}
