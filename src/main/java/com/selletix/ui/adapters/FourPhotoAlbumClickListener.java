/*
 * Listener for the fourth tile of a four-photo row: it opens the whole album through
 * FeedAdapter.openAlbum instead of the photo carousel.
 */
package com.selletix.ui.adapters;

import android.view.View;

import com.selletix.restful.model.FeedItem;

class FourPhotoAlbumClickListener implements android.view.View.OnClickListener {
    final FeedAdapter adapter;
    final FeedItem post;

    FourPhotoAlbumClickListener(FeedAdapter receiver, final FeedItem post) {
        adapter = receiver;
        this.post = post;
    }

    @Override
    public void onClick(View v) {
        adapter.openAlbum(post.getAlbum());
    }
}
