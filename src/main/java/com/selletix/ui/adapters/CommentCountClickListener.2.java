package com.selletix.ui.adapters;

import android.view.View;

import com.selletix.db.Photo;

/**
 * Opens comments for the photo captured at attach time.
 */
class CommentCountClickListener implements View.OnClickListener {

    private final StoryAdapter adapter;
    private final Photo photo;

    CommentCountClickListener(StoryAdapter adapter, final Photo photo) {
        this.adapter = adapter;
        this.photo = photo;
    }

    @Override
    public void onClick(View v) {
        adapter.openComments(photo);
    }
}
