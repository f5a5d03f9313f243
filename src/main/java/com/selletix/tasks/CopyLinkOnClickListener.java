package com.selletix.tasks;

import android.view.View;
import android.widget.Toast;

/**
 * Click handler for the link field. It copies the text and confirms with a toast shown on
 * shareContext.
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
        Toast.makeText(callback.parent.callerContext, "Copied to clipboard", Toast.LENGTH_SHORT).show();
    }
}
