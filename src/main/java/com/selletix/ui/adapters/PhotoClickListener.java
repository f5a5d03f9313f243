/*
 * Launches the carousel activity for a tapped photo, sending every photo's id, the tapped position
 * and the album id in one bundle.
 */
package com.selletix.ui.adapters;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.selletix.db.Photo;
import com.selletix.ui.activity.MyAlbumsCarouselActivity;

import java.util.Iterator;

class PhotoClickListener implements View.OnClickListener {
    final CarouselPhotoAdapter adapter;
    final int position;

    PhotoClickListener(CarouselPhotoAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, MyAlbumsCarouselActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        // One slot per photo, filled in list order so index i matches adapter position i.
        long[] ids = new long[adapter.photos.size()];
        Iterator<Photo> photoIterator = adapter.photos.iterator();
        int count = 0;
        while(photoIterator.hasNext()) {
            // getOwnerId supplies the value sent for each photo.
            ids[count] = photoIterator.next().getOwnerId();
            count++;
        }
        bundle.putLongArray("photoIDList", ids);
        bundle.putInt("position", position);
        bundle.putLong("albumID", adapter.albumId);
        // The bundle is nested as a single "photoObject" extra rather than merged with putExtras,
        // so the receiver must read it with getBundleExtra.
        intent.putExtra("photoObject", bundle);
        adapter.context.startActivity(intent);
    }
}
