/*
 * Click handler that passes index 2 and the captured feed item to FeedAdapter2.onPhotoClicked.
 */
package com.selletix.ui.adapters;

import android.view.View;

import com.selletix.restful.model.FeedItem;

class SecondActionClickListener implements View.OnClickListener {

    final FeedAdapter2 adapter;
    final FeedItem item;

    SecondActionClickListener(FeedAdapter2 adapter, FeedItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        adapter.onPhotoClicked(2, item);
    }
}
