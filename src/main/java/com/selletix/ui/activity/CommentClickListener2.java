/*
 * Forwards a click to MyAlbumsCommentsActivity.postComment, handing over the CommentAdapter held
 * since construction; the clicked view itself is ignored.
 */
package com.selletix.ui.activity;

import android.view.View;

import com.selletix.ui.adapters.CommentAdapter;

class CommentClickListener2 implements View.OnClickListener {
	final CommentAdapter comment;
	final MyAlbumsCommentsActivity activity;
	
	CommentClickListener2(MyAlbumsCommentsActivity activity, CommentAdapter comment) {
		this.activity = activity;
		this.comment = comment;
	}
	
	@Override
	public void onClick(View v) {
		activity.postComment(comment);
	}
}
