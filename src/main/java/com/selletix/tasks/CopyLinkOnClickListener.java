package com.selletix.tasks;

import android.view.View;

/**
 * Click handler for the link field. It copies the text, and copyToClipboard confirms with a
 * toast.
 */
class CopyLinkOnClickListener implements View.OnClickListener {

    final ContributorLinkCallback callback;
    final String link;

    CopyLinkOnClickListener(ContributorLinkCallback callback, String link) {
        this.callback = callback;
        this.link = link;
    }


    @Override
    public void onClick(View v) {
        callback.parent.copyToClipboard(callback.parent.callerContext, link);
    }
}
