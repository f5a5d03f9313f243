/*
 * Click handler for a strip thumbnail that starts the album carousel activity. It passes the keys
 * of every photo in the strip, in list order, along with the tapped photo's key and the album id.
 */
package com.selletix.ui.adapters;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.selletix.restful.model.Photo;
import com.selletix.ui.activity.FeedAlbumCarouselActivity;

import java.util.ArrayList;

class OpenAlbumFromPhotoListener implements View.OnClickListener {

    final HorizontalImageAdapter adapter;
    final Photo photo;

    OpenAlbumFromPhotoListener(HorizontalImageAdapter adapter, Photo photo) {
        this.adapter = adapter;
        this.photo = photo;
    }

    @Override
    public void onClick(View v) {

        Intent i = new Intent(adapter.context, FeedAlbumCarouselActivity.class);
        // NEW_TASK lets the start succeed when the adapter's context is not an activity.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle extras = new Bundle();

        ArrayList<String> serverPhotoIDList = new ArrayList<>();
        // The key list is built at click time from the adapter's list as it is then.
        for (Photo listPhoto : adapter.photos)
            serverPhotoIDList.add(listPhoto.getKey());

        extras.putStringArrayList("serverPhotoIDList", serverPhotoIDList);
        extras.putString("clickedServerID", photo.getKey());
        extras.putString("serverAlbumID", adapter.albumId);
        extras.putBoolean("fromFeed", false);

        i.putExtra("infoBundle", extras);
        adapter.context.startActivity(i);
    }
}
