/*
 * Retries a failed comment. Tapping the retry panel re-posts the comment's message through
 * CommentAdapter.requestPost at the position captured when the row was bound.
 */
package com.selletix.ui.adapters;

import android.view.View;

import com.selletix.ui.custom_components.Comment;

class PostCommentClickListener implements View.OnClickListener {
    final CommentAdapter adapter;
    final Comment comment;
    final int position;

    PostCommentClickListener(CommentAdapter adapter, Comment comment, int position) {
        this.adapter = adapter;
        this.comment = comment;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        CommentAdapter.requestPost(adapter, comment.message, position);
    }
}
