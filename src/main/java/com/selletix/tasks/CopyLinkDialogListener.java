/*
 * Copy-to-Clipboard button of the contributor-link dialog: puts the text it was given, the full
 * invitation message, on the clipboard through the parent task's copyToClipboard with the caller
 * context.
 */
package com.selletix.tasks;

import android.content.DialogInterface;

class CopyLinkDialogListener implements DialogInterface.OnClickListener {

    final ContributorLinkCallback callback;
    final String link;

    CopyLinkDialogListener(ContributorLinkCallback callback, String link) {
        this.callback = callback;
        this.link = link;
    }


    @Override
    public void onClick(DialogInterface d, int which) {
        callback.parent.copyToClipboard(callback.parent.callerContext, link);

    }
}
