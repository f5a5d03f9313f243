/*
 * Runs when deleting a comment is confirmed: a comment with status 2 is only removed from the
 * adapter's list and the list redrawn, status 1 starts a DeleteCommentTask with the comment id,
 * checklist id, current user id, adapter and row position, and any other status does nothing.
 */
package com.selletix.ui.adapters;

import android.content.DialogInterface;

import com.selletix.tasks.DeleteCommentTask;

class ItemActionListener implements DialogInterface.OnClickListener {
    final DeleteCommentDialogListener parent;

    ItemActionListener(DeleteCommentDialogListener parent) {
        this.parent = parent;
    }

    public void onClick(DialogInterface dialog, int which) {
        if (parent.longClickListener.comment.status == 2) {
            parent.longClickListener.adapter.comments.remove(parent.longClickListener.position);
            parent.longClickListener.adapter.notifyDataSetChanged();
        } else if (parent.longClickListener.comment.status == 1) {
            new DeleteCommentTask(parent.longClickListener.adapter.activity, parent.longClickListener.adapter.comments.get(parent.longClickListener.position).commentId, parent.longClickListener.adapter.checklistId, parent.longClickListener.adapter.currentUserId, parent.longClickListener.adapter, parent.longClickListener.position).execute();
        }
    }
}
