/*
 * Opens MyAlbumsInfoActivity for the adapter's album when the overflow contributor icon is tapped,
 * passing the local id under albumID.
 */
package com.selletix.ui.adapters;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.selletix.ui.activity.MyAlbumsInfoActivity;

class OpenAlbumInfoClickListener implements View.OnClickListener {
    final ContributorIconsAdapter adapter;

    OpenAlbumInfoClickListener(ContributorIconsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Intent albumIntent = new Intent(adapter.context, MyAlbumsInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLong("albumID", adapter.albumId);
        albumIntent.putExtras(bundle);
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when adapter.context is not an Activity
        // context.
        albumIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        adapter.context.startActivity(albumIntent);
    }
}
