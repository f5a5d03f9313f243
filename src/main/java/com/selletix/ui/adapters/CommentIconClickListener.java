/*
 * Opens the comments for one feed photo when its comment icon is tapped, through
 * StoryFeedAdapter.openComments, which checks the network first.
 */
package com.selletix.ui.adapters;

import android.view.View;

import com.selletix.restful.model.Photo;

class CommentIconClickListener implements View.OnClickListener {
    final Photo photo;
    final StoryFeedAdapter adapter;

    CommentIconClickListener(StoryFeedAdapter adapter, Photo photo) {
        this.adapter = adapter;
        this.photo = photo;
    }

    @Override
    public void onClick(View view) {
        adapter.openComments(photo);
    }
}
