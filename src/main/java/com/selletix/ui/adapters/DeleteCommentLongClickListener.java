/*
 * Shows a one-item Delete comment menu when the user long-presses their own comment. It hands this
 * listener's adapter, comment and position on to DeleteCommentDialogListener, which handles the
 * choice.
 */
package com.selletix.ui.adapters;

import android.view.View;

import com.selletix.hindsites.R;
import com.selletix.ui.custom_components.Comment;

class DeleteCommentLongClickListener implements View.OnLongClickListener {
    final CommentAdapter adapter;
    final Comment comment;
    final int position;

    DeleteCommentLongClickListener(CommentAdapter adapter, Comment comment, int position) {
        this.adapter = adapter;
        this.comment = comment;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(adapter.activity, R.style.StyleDialog);
        CharSequence items[] = new CharSequence[] {"Delete comment"};
        builder.setItems(items, new DeleteCommentDialogListener(this));
        builder.create();
        builder.show();

        // Returning false reports the long click as not consumed to the view.
        return false;
    }
}
