/*
 * Clickable uploader name at the start of a post caption; tapping it opens the same profile as the
 * avatar listener, by the uploader's email.
 */
package com.selletix.ui.adapters;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.selletix.restful.model.FeedItem;
import com.selletix.utils.FileUtils;

class ProfileNameSpan extends ClickableSpan {
    final FeedAdapter adapter;
    final FeedItem post;

    ProfileNameSpan(FeedAdapter receiver, final FeedItem post) {
        super();
        adapter = receiver;
        this.post = post;
    }

    @Override
    public void onClick(View widget) {
        FileUtils.openUserProfile(adapter.activity, post.getUploader().getEmail());
    }
    @Override
    public void updateDrawState(TextPaint ds) {
        // Removes the underline; the bold style comes from a separate span.
        ds.setUnderlineText(false);
    }
}
