/*
 * Forwards a tap on a story's comment icon to the adapter's openComments, with the photo that was
 * captured when the listener was set.
 */
package com.selletix.ui.adapters;

import android.view.View;

import com.selletix.db.Photo;

class CommentIconClickListener2 implements View.OnClickListener {

    private final StoryAdapter adapter;
    private final Photo photo;

    CommentIconClickListener2(StoryAdapter adapter, final Photo photo) {
        this.adapter = adapter;
        this.photo = photo;
    }

    @Override
    public void onClick(View v) {
        adapter.openComments(photo);
    }
}
