package com.selletix.ui.activity;

import android.view.View;

import com.selletix.ui.adapters.CommentAdapter;

/**
 * On focus, passes the last comment index to commentsList.scrollToPosition. That index is the item count minus
 * one, so -1 when there are no comments.
 */
class CommentFocusListener2 implements View.OnFocusChangeListener {
	final CommentAdapter comment;
	final MyAlbumsCommentsActivity activity;
	
	CommentFocusListener2(MyAlbumsCommentsActivity activity, CommentAdapter comment) {
		this.activity = activity;
		this.comment = comment;
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if(hasFocus) {
			activity.commentsList.scrollToPosition(comment.getItemCount()-1);
		}
	}
}
