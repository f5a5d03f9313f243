/*
 * Opens a checklist item's URL in whatever app handles ACTION_VIEW, and shows a long toast instead
 * when no app can take the intent.
 */
package com.selletix.ui.adapters;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.selletix.ui.custom_components.ChecklistItem;

class OpenLinkListener implements View.OnClickListener {
    final ChecklistAdapter adapter;
    final ChecklistItem item;

    OpenLinkListener(ChecklistAdapter adapter, ChecklistItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    public void onClick(View v) {
        Uri uriUrl = Uri.parse(item.getUrl());

        Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
        // NEW_TASK lets the adapter's context start the activity even when it is not an Activity.
        launchBrowser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            adapter.context.startActivity(launchBrowser);
        }catch(ActivityNotFoundException ex) {
            Toast.makeText(adapter.context, "Cannot find page. Try again later", Toast.LENGTH_LONG).show();
        }
    }
}
