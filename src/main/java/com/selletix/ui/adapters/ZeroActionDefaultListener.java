/*
 * Click handler that forwards a tap to FeedAdapter2.onPhotoClicked with index 0 and the stored
 * feed item.
 */
package com.selletix.ui.adapters;

import android.view.View;

import com.selletix.restful.model.FeedItem;

class ZeroActionDefaultListener implements View.OnClickListener {

    final FeedAdapter2 adapter;
    final FeedItem item;

    ZeroActionDefaultListener(FeedAdapter2 adapter, FeedItem item) {

        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        adapter.onPhotoClicked(0, item);
    }
}
