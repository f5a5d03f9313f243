/*
 * Starts the album info screen for one album on click, passing its id under the "albumID" extra.
 */
package com.selletix.ui.adapters;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.selletix.ui.activity.MyAlbumsInfoActivity;

class AlbumInfoClickListener implements View.OnClickListener {
    final AlbumListAdapter adapter;
    final long albumId;

    AlbumInfoClickListener(AlbumListAdapter adapter, long albumId) {
        this.adapter = adapter;
        this.albumId = albumId;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, MyAlbumsInfoActivity.class);
        Bundle extras = new Bundle();
        extras.putLong("albumID", albumId);
        intent.putExtras(extras);
        // Starting an activity from a plain Context rather than an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        adapter.context.startActivity(intent);
    }
}
