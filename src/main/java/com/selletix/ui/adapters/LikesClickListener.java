/*
 * Opens the list of users who liked a photo when its like count is tapped, or shows a no-internet
 * toast when offline.
 */
package com.selletix.ui.adapters;

import android.view.View;
import android.widget.Toast;

import com.selletix.db.Photo;
import com.selletix.hindsites.R;
import com.selletix.utils.NetworkUtils;

class LikesClickListener implements View.OnClickListener {

    private final StoryAdapter adapter;
    private final Photo photo;

    LikesClickListener(StoryAdapter adapter, final Photo photo) {
        this.adapter = adapter;
        this.photo = photo;
    }

    @Override
    public void onClick(View v) {
        // showLikes does no network check of its own, so this test is the only gate before the
        // likes task starts.
        if (NetworkUtils.isNetworkAvailable(adapter.context)) {
            adapter.showLikes(photo);
        } else {
            Toast.makeText(adapter.context, R.string.toast_no_internet, Toast.LENGTH_SHORT).show();
        }
    }
}
