/*
 * Listener for the only photo of a single-photo row: it opens the carousel through
 * FeedAdapter.onItemClicked at photo index 0.
 */
package com.selletix.ui.adapters;

import android.view.View;

import com.selletix.restful.model.FeedItem;

class SinglePhotoClickListener implements View.OnClickListener {
    final FeedAdapter adapter;
    final FeedItem post;

    SinglePhotoClickListener(FeedAdapter receiver, final FeedItem post) {
        adapter = receiver;
        this.post = post;
    }

    @Override
    public void onClick(View v) {
        adapter.onItemClicked(0, post);
    }
}
