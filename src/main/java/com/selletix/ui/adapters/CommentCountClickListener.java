/*
 * Routes a tap on a comment count to whichever adapter built the listener: either the feed adapter
 * with a REST model photo, or a story adapter with a database photo.
 */
package com.selletix.ui.adapters;

import android.view.View;

import com.selletix.restful.model.Photo;

class CommentCountClickListener implements View.OnClickListener {
    final Photo photo;
    final StoryFeedAdapter adapter;
    private StoryAdapter storyAdapter;
    private com.selletix.db.Photo storyPhoto;

    CommentCountClickListener(StoryFeedAdapter adapter, Photo photo) {
        this.adapter = adapter;
        this.photo = photo;
    }

    CommentCountClickListener(StoryAdapter adapter, final com.selletix.db.Photo photo) {
        // Chaining with nulls leaves the feed fields empty. onClick checks storyAdapter first, so
        // they are not read while storyAdapter is non-null.
        this(null, (Photo) null);
        this.storyAdapter = adapter;
        this.storyPhoto = photo;
    }

    @Override
    public void onClick(View view) {
        if (storyAdapter != null) {
            storyAdapter.openComments(storyPhoto);
            return;
        }
        adapter.openComments(photo);
    }
}
