/*
 * Handles the single entry of a comment's long-press menu. With a network connection and a comment
 * that is not still sending, it asks for confirmation in a YES/CANCEL dialog whose buttons get
 * ItemActionListener and NoOpDialogListener. A comment that is still sending gets a generic error
 * toast, and no connection gets the no-internet toast.
 */
package com.selletix.ui.adapters;

import android.content.DialogInterface;
import android.widget.Toast;

import com.selletix.hindsites.R;
import com.selletix.utils.NetworkUtils;

class DeleteCommentDialogListener implements DialogInterface.OnClickListener {
    final DeleteCommentLongClickListener longClickListener;

    DeleteCommentDialogListener(DeleteCommentLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The which argument is not checked, because the menu built by
        // DeleteCommentLongClickListener has only one item.
        if (NetworkUtils.isNetworkAvailable(longClickListener.adapter.context)) {
            // Status 0 is the sending state set by CommentAdapter.markSending, and deletion is
            // refused while it lasts.
            if (longClickListener.comment.status == 0) {
                Toast.makeText(longClickListener.adapter.context, R.string.toast_oops_generic, Toast.LENGTH_SHORT).show();
            }
            else {
                android.support.v7.app.AlertDialog.Builder dialogBuilder = new android.support.v7.app.AlertDialog.Builder(longClickListener.adapter.activity, R.style.StyleDialog);
                dialogBuilder.setMessage("Are you sure you want to delete this comment?");
                dialogBuilder.setPositiveButton("YES", new ItemActionListener(this));
                dialogBuilder.setNegativeButton("CANCEL", new NoOpDialogListener(this));
                dialogBuilder.create();
                dialogBuilder.show();
            }
        }
        else {
            Toast.makeText(longClickListener.adapter.context, R.string.toast_no_internet, Toast.LENGTH_SHORT).show();
        }
    }
}
