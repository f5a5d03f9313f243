/*
 * Listener for the first tile of a four-photo row: it asks FeedAdapter.onItemClicked to open the
 * carousel at photo index 0.
 */
package com.selletix.ui.adapters;

import android.view.View;

import com.selletix.restful.model.FeedItem;

class FourPhotoFirstClickListener implements android.view.View.OnClickListener {
    final FeedAdapter adapter;
    final FeedItem post;

    FourPhotoFirstClickListener(FeedAdapter receiver, final FeedItem post) {
        adapter = receiver;
        this.post = post;
    }

    @Override
    public void onClick(View v) {
        adapter.onItemClicked(0, post);
    }
}
