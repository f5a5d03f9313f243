/*
 * Title action for checklist position 1: opens CreateMyAlbumActivity, with FLAG_ACTIVITY_NEW_TASK
 * so the start works when the adapter's context is not an Activity.
 */
package com.selletix.ui.adapters;

import android.content.Intent;
import android.view.View;

import com.selletix.ui.activity.CreateMyAlbumActivity;

class CreateAlbumListener implements View.OnClickListener {
    final ChecklistAdapter adapter;

    CreateAlbumListener(ChecklistAdapter adapter) {
        this.adapter = adapter;
    }

    public void onClick(View v) {
        Intent i = new Intent(adapter.context, CreateMyAlbumActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        adapter.context.startActivity(i);
    }
}
