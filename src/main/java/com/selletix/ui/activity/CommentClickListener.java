/*
 * Click handler that passes a tap to the comments activity's postComment, handing over the adapter
 * it was built with.
 */
package com.selletix.ui.activity;

import android.view.View;

import com.selletix.ui.adapters.CommentAdapter;

class CommentClickListener implements View.OnClickListener {
    final FeedCommentsActivity activity;
    final CommentAdapter commentItem;

    CommentClickListener(FeedCommentsActivity activity, CommentAdapter commentItem) {
        this.activity = activity;
        this.commentItem = commentItem;
    }

    @Override
    public void onClick(View v) {

        activity.postComment(commentItem);

    }
}
