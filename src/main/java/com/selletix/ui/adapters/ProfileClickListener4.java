/*
 * Opens a user's profile when a story's avatar is tapped. The user record is looked up by the
 * given id at tap time, and its subtitle is passed to FileUtils.openUserProfile.
 */
package com.selletix.ui.adapters;

import android.view.View;

import com.selletix.db.AlbumDataSource;
import com.selletix.utils.FileUtils;

class ProfileClickListener4 implements View.OnClickListener {
    private final StoryAdapter adapter;
    private final AlbumDataSource database;
    private final long albumId;

    ProfileClickListener4(StoryAdapter adapter, AlbumDataSource database, long albumId) {
        this.adapter = adapter;
        this.database = database;
        this.albumId = albumId;
    }

    @Override
    public void onClick(View v) {
        // The lookup runs on the stored data source instance at tap time, not when the listener is
        // created.
        FileUtils.openUserProfile(adapter.fragment.getActivity(), database.getUser(albumId).getSubtitle());
    }
}
