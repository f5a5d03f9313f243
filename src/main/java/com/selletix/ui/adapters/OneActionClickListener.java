/*
 * Click handler that calls FeedAdapter2.onPhotoClicked with index 1 and the feed item given at
 * construction.
 */
package com.selletix.ui.adapters;

import android.view.View;

import com.selletix.restful.model.FeedItem;

class OneActionClickListener implements View.OnClickListener {

    final FeedAdapter2 adapter;
    final FeedItem item;

    OneActionClickListener (FeedAdapter2 adapter, FeedItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        adapter.onPhotoClicked(1, item);
    }
}
