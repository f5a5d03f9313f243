/*
 * Listener for the third tile of a three-photo row: it opens the carousel through
 * FeedAdapter.onItemClicked at photo index 2.
 */
package com.selletix.ui.adapters;

import android.view.View;

import com.selletix.restful.model.FeedItem;

class ThreePhotoThirdClickListener implements View.OnClickListener {
    final FeedAdapter adapter;
    final FeedItem post;

    ThreePhotoThirdClickListener(FeedAdapter receiver, final FeedItem post) {
        adapter = receiver;
        this.post = post;
    }

    @Override
    public void onClick(View v) {
        adapter.onItemClicked(2, post);
    }
}
