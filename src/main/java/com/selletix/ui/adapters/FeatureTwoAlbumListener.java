/*
 * Title action for checklist position 2, set only when getAlbumsNotViewer is non-empty: opens
 * SelectAlbumForChecklistActivity, passing 2 under the feature key of a bundle sent as the
 * featureBundle extra.
 */
package com.selletix.ui.adapters;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.selletix.ui.activity.SelectAlbumForChecklistActivity;

class FeatureTwoAlbumListener implements View.OnClickListener {
    final ChecklistAdapter adapter;

    FeatureTwoAlbumListener(ChecklistAdapter adapter) {
        this.adapter = adapter;
    }

    public void onClick(View v) {
        Intent i = new Intent(adapter.context, SelectAlbumForChecklistActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        bundle.putInt("feature", 2);
        i.putExtra("featureBundle", bundle);
        adapter.context.startActivity(i);
    }
}
