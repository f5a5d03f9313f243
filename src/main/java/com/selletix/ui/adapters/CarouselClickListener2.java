/*
 * Opens the album carousel screen when a story image is tapped, passing the tapped row's position
 * and the adapter's album id.
 */
package com.selletix.ui.adapters;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.selletix.ui.activity.MyAlbumsCarouselActivity;

class CarouselClickListener2 implements View.OnClickListener {

    private final StoryAdapter adapter;
    private final int position;

    CarouselClickListener2(StoryAdapter adapter, final int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, MyAlbumsCarouselActivity.class);
        // The adapter's context may not be an Activity, and Android needs this flag to start an
        // activity from any other context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putLong("albumID", adapter.albumId);
        // Both values travel inside one nested bundle under "photoObject", so the receiving screen
        // must read that bundle first.
        intent.putExtra("photoObject",
                bundle);
        adapter.context.startActivity(intent);
    }

}
