/*
 * Dialog button handler that does nothing, so pressing its button only closes the dialog, as
 * AlertDialog buttons do by default.
 */
package com.selletix.ui.adapters;

import android.content.DialogInterface;

class NoOpDialogListener implements DialogInterface.OnClickListener {
    final DeleteCommentDialogListener parent;

    NoOpDialogListener(DeleteCommentDialogListener deleteCommentDialogListener) {
        this.parent = deleteCommentDialogListener;
    }

    public void onClick(DialogInterface dialog, int which) {
    }
}
