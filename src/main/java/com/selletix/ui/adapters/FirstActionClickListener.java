/*
 * Click handler that passes index 1 and the feed item captured at construction to
 * FeedAdapter2.onPhotoClicked.
 */
package com.selletix.ui.adapters;

import android.view.View;

import com.selletix.restful.model.FeedItem;

class FirstActionClickListener implements View.OnClickListener {

    final FeedAdapter2 adapter;
    final FeedItem item;

    FirstActionClickListener(FeedAdapter2 adapter, FeedItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        adapter.onPhotoClicked(1, item);
    }
}
