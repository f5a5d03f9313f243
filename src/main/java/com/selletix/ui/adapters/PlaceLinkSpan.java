/*
 * Span for feed text. A tap passes the email of the feed item's with-user and the adapter's
 * activity to FileUtils.openUserProfile.
 */
package com.selletix.ui.adapters;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.selletix.restful.model.FeedItem;
import com.selletix.utils.FileUtils;

/**
 * Clickable text span that opens the profile of the item's with-user.
 */
class PlaceLinkSpan extends ClickableSpan {

    final FeedAdapter2 adapter;
    final FeedItem item;

    PlaceLinkSpan(FeedAdapter2 adapter, FeedItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View widget) {
        FileUtils.openUserProfile(adapter.activity, item.getWithUser().getEmail());
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The base drawing is not called, so the span applies neither the link colour nor an
        // underline and keeps the surrounding text's look.
        ds.setUnderlineText(false);
    }
}
