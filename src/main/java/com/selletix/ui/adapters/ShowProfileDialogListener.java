/*
 * Title action for checklist position 0: opens ProfileActivity with the showProfileDialog extra
 * set to true, flagged as a new task so a non-Activity context can start it.
 */
package com.selletix.ui.adapters;

import android.content.Intent;
import android.view.View;

import com.selletix.ui.activity.ProfileActivity;

class ShowProfileDialogListener implements View.OnClickListener {
    final ChecklistAdapter adapter;

    ShowProfileDialogListener(ChecklistAdapter adapter) {
        this.adapter = adapter;
    }

    public void onClick(View v) {
        Intent i = new Intent(adapter.context, ProfileActivity.class);
        i.putExtra("showProfileDialog", true);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        adapter.context.startActivity(i);
    }
};
