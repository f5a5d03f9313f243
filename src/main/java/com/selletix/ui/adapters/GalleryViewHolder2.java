/*
 * Holds the four image views of one gallery cell for GalleryAdapter2: the thumbnail, the
 * uploader's profile icon, a synced tick and a posted clock. The views are looked up once in the
 * constructor and exposed through getters. The adapter sets their visibility and attaches Glide
 * targets and click listeners to them.
 */
package com.selletix.ui.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.selletix.hindsites.R;

public class GalleryViewHolder2 extends RecyclerView.ViewHolder {

    final GalleryAdapter2 adapter;

    private final ImageView galleryImageView;
    private final ImageView clickedByProfileView;
    private final ImageView syncedTickView;
    private final ImageView postedClockView;

    public GalleryViewHolder2(GalleryAdapter2 adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        galleryImageView = (ImageView) itemView.findViewById(R.id.gallery_image);
        syncedTickView = (ImageView) itemView.findViewById(R.id.syncedTick);
        postedClockView = (ImageView) itemView.findViewById(R.id.posted_clock);
        clickedByProfileView = (ImageView) itemView.findViewById(R.id.clickedByProfilePhoto);
    }

    public ImageView getGalleryImage() {
        return galleryImageView;
    }

    public ImageView getSyncedTick() {
        return syncedTickView;
    }

    public ImageView getClickedByProfile() {
        return clickedByProfileView;
    }

    public ImageView getPostedClock() {
        return postedClockView;
    }
}
