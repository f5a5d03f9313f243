/*
 * Opens a comment author's profile by passing the adapter's activity and the comment's email to
 * FileUtils.openUserProfile when the avatar is tapped.
 */
package com.selletix.ui.adapters;

import android.view.View;

import com.selletix.ui.custom_components.Comment;
import com.selletix.utils.FileUtils;

class AvatarClickListener implements View.OnClickListener {
    final CommentAdapter adapter;
    final Comment comment;

    AvatarClickListener(CommentAdapter adapter, Comment comment) {
        this.adapter = adapter;
        this.comment = comment;
    }

    @Override
    public void onClick(View v) {
        FileUtils.openUserProfile(adapter.activity, comment.email);
    }
}
