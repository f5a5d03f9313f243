/*
 * Title action for checklist position 9: opens ProfileActivity with the showEditNumber extra set
 * to true, flagged as a new task for when the context is not an Activity.
 */
package com.selletix.ui.adapters;

import android.content.Intent;
import android.view.View;

import com.selletix.ui.activity.ProfileActivity;

class ShowEditNumberListener implements View.OnClickListener {
    final ChecklistAdapter adapter;

    ShowEditNumberListener(ChecklistAdapter adapter) {
        this.adapter = adapter;
    }

    public void onClick(View v) {
        Intent i = new Intent(adapter.context, ProfileActivity.class);
        i.putExtra("showEditNumber", true);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        adapter.context.startActivity(i);
    }
}
