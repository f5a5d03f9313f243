/*
 * Opens the likes dialog for one feed photo when its like count is tapped. When the network is
 * unavailable it only shows a no-internet toast, because the dialog's list is filled by a
 * background task.
 */
package com.selletix.ui.adapters;

import android.view.View;
import android.widget.Toast;

import com.selletix.hindsites.R;
import com.selletix.restful.model.Photo;
import com.selletix.utils.NetworkUtils;

class ShowLikesListener implements View.OnClickListener {
    final Photo photo;
    final StoryFeedAdapter adapter;

    ShowLikesListener(StoryFeedAdapter adapter, Photo photo) {
        this.adapter = adapter;
        this.photo = photo;
    }

    @Override
    public void onClick(View view) {
        if (NetworkUtils.isNetworkAvailable(adapter.context))
           adapter.showLikes(photo);
        else
            Toast.makeText(adapter.context, R.string.toast_no_internet, Toast.LENGTH_SHORT).show();
    }
}
