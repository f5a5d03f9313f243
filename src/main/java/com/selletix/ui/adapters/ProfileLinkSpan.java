/*
 * Span for feed text. A tap passes the uploader's email and the adapter's activity to
 * FileUtils.openUserProfile.
 */
package com.selletix.ui.adapters;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.selletix.restful.model.FeedItem;
import com.selletix.utils.FileUtils;

/**
 * Clickable text span that opens the uploader's profile for the bound item.
 */
class ProfileLinkSpan extends ClickableSpan {

    final FeedAdapter2 adapter;
    final FeedItem item;

    ProfileLinkSpan(FeedAdapter2 adapter, FeedItem item) {

        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View widget) {
        FileUtils.openUserProfile(adapter.activity, item.getUploader().getEmail());
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Skipping the base call means no link colour and no underline, so the linked name draws
        // like the text around it.
        ds.setUnderlineText(false);
    }
}
