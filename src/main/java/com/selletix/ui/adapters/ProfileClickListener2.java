/*
 * Click listener for a feed row's avatar: it opens the uploader's profile, identified by email,
 * through FileUtils.openUserProfile using the adapter's activity.
 */
package com.selletix.ui.adapters;

import android.view.View;

import com.selletix.restful.model.FeedItem;
import com.selletix.utils.FileUtils;

class ProfileClickListener2 implements View.OnClickListener {
    final FeedAdapter adapter;
    final FeedItem post;

    ProfileClickListener2(FeedAdapter receiver, final FeedItem post) {
        adapter = receiver;
        this.post = post;
    }

    @Override
    public void onClick(View v) {
        FileUtils.openUserProfile(adapter.activity, post.getUploader().getEmail());
    }
}
