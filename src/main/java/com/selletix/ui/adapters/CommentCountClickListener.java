package com.selletix.ui.adapters;

import android.view.View;

import com.selletix.restful.model.Photo;

/**
 * Tapping the comment count opens the comments screen for this card's photo.
 */
class CommentCountClickListener implements View.OnClickListener {
    final Photo photo;
    final StoryFeedAdapter adapter;

    CommentCountClickListener(StoryFeedAdapter adapter, Photo photo) {
        this.adapter = adapter;
        this.photo = photo;
    }

    @Override
    public void onClick(View view) {
        adapter.openComments(photo);
    }
}
