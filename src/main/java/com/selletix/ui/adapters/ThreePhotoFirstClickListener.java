/*
 * Listener for the first tile of a three-photo row: it opens the carousel through
 * FeedAdapter.onItemClicked at photo index 0.
 */
package com.selletix.ui.adapters;

import android.view.View;

import com.selletix.restful.model.FeedItem;

class ThreePhotoFirstClickListener implements View.OnClickListener {
    final FeedAdapter adapter;
    final FeedItem post;

    ThreePhotoFirstClickListener(FeedAdapter receiver, final FeedItem post) {
        adapter = receiver;
        this.post = post;
    }

    @Override
    public void onClick(View v) {
        adapter.onItemClicked(0, post);
    }
}
