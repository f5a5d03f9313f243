/*
 * Click handler for a gallery thumbnail that starts the album carousel activity for the tapped
 * photo. It passes the album id, the photo key and the sort order.
 */
package com.selletix.ui.adapters;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.selletix.restful.model.Photo;
import com.selletix.ui.activity.FeedAlbumCarouselActivity;

class OpenAlbumClickListener implements View.OnClickListener {

    final GalleryAdapter2 adapter;
    final Photo photo;

    OpenAlbumClickListener(GalleryAdapter2 adapter, Photo photo) {
        this.adapter = adapter;
        this.photo = photo;
    }

    @Override
    public void onClick(View v) {

        Intent i = new Intent(adapter.context, FeedAlbumCarouselActivity.class);
        // The adapter holds the application context, and starting an activity from a non-activity
        // context requires NEW_TASK.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle extras = new Bundle();

        extras.putString("serverAlbumID", adapter.albumId);
        extras.putString("clickedServerID", photo.getKey());
        extras.putBoolean("sortByRecentlyAdded", adapter.sortByRecentlyAdded);
        extras.putBoolean("fromFeed", false);

        // All values travel inside the nested "infoBundle" extra, not as top-level extras.
        i.putExtra("infoBundle", extras);
        adapter.context.startActivity(i);
    }
}
