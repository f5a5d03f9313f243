/*
 * Listener for the second tile of a two-photo row: it opens the carousel through
 * FeedAdapter.onItemClicked at photo index 1.
 */
package com.selletix.ui.adapters;

import android.view.View;

import com.selletix.restful.model.FeedItem;

class TwoPhotoSecondClickListener implements View.OnClickListener {
    final FeedAdapter adapter;
    final FeedItem post;

    TwoPhotoSecondClickListener(FeedAdapter receiver, final FeedItem post) {
        adapter = receiver;
        this.post = post;
    }

@Override
    public void onClick(View v) {
        adapter.onItemClicked(1, post);
    }
}
