/*
 * Opens the album carousel screen when a feed photo is tapped. It passes the adapter's album ID
 * and the tapped photo's key, so the carousel can start at that photo.
 */
package com.selletix.ui.adapters;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.selletix.restful.model.Photo;
import com.selletix.ui.activity.FeedAlbumCarouselActivity;

class AlbumCarouselClickListener implements View.OnClickListener {
    final Photo photo;
    final StoryFeedAdapter adapter;

    AlbumCarouselClickListener(StoryFeedAdapter adapter, Photo photo) {
        this.adapter = adapter;
        this.photo = photo;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, FeedAlbumCarouselActivity.class);
        // StoryFeedAdapter's context is the application context, not an activity, so this flag is
        // needed to start an activity from it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        bundle.putString("serverAlbumID", adapter.albumId);
        bundle.putString("clickedServerID", photo.getKey());
        bundle.putBoolean("fromFeed", false);
        intent.putExtra("infoBundle", bundle);
        adapter.context.startActivity(intent);
    }
}
