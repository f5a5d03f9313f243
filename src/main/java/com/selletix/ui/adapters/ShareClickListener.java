/*
 * Click handler that asks FeedAdapter2 to open the album attached to the captured feed item.
 */
package com.selletix.ui.adapters;

import android.view.View;

import com.selletix.restful.model.FeedItem;

class ShareClickListener implements View.OnClickListener {

    final FeedAdapter2 adapter;
    final FeedItem item;

    ShareClickListener(FeedAdapter2 adapter, FeedItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        adapter.openAlbum(item.getAlbum());
    }
}
