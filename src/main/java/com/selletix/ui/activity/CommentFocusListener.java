/*
 * When the bound view gains focus, scrolls the activity's comment list to its last item, as
 * counted by the adapter given at construction.
 */
package com.selletix.ui.activity;

import android.view.View;

import com.selletix.ui.adapters.CommentAdapter;

class CommentFocusListener implements View.OnFocusChangeListener {
    final FeedCommentsActivity activity;
    final CommentAdapter commentItem;

    CommentFocusListener(FeedCommentsActivity activity, CommentAdapter commentItem) {
        this.activity = activity;
        this.commentItem = commentItem;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        if (hasFocus) {
            // The target is the item count minus one, so with 5 comments the list scrolls to index
            // 4.
            activity.commentsList.scrollToPosition(
                    commentItem.getItemCount() - 1);
        }

    }
}
