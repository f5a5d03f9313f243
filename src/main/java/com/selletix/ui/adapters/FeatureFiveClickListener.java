/*
 * Opens SelectAlbumForChecklistActivity with feature number 5, stored under the key feature inside
 * a bundle passed as the featureBundle extra.
 */
package com.selletix.ui.adapters;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.selletix.ui.activity.SelectAlbumForChecklistActivity;

class FeatureFiveClickListener implements View.OnClickListener {
    final ChecklistAdapter adapter;

    FeatureFiveClickListener(ChecklistAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Intent intent =
                new Intent(adapter.context, SelectAlbumForChecklistActivity.class);
        // This flag is required to start an activity from a context that may not be an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        bundle.putInt("feature", 5);
        intent.putExtra("featureBundle", bundle);
        adapter.context.startActivity(intent);
    }
}
