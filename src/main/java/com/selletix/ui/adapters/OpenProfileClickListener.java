package com.selletix.ui.adapters;

import android.view.View;

import com.selletix.restful.model.FeedItem;
import com.selletix.utils.FileUtils;

/**
 * Click handler that opens the uploader's profile. It is the same target as ProfileLinkSpan, but
 * for a plain view.
 */
class OpenProfileClickListener implements View.OnClickListener {

    final FeedAdapter2 adapter;
    final FeedItem item;

    OpenProfileClickListener(FeedAdapter2 adapter, FeedItem item) {

        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        FileUtils.openUserProfile(adapter.activity, item.getUploader().getEmail());
    }
}
