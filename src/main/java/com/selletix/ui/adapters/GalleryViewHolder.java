package com.selletix.ui.adapters;

import android.view.View;
import android.widget.ImageView;

import com.selletix.hindsites.R;

public class GalleryViewHolder extends android.support.v7.widget.RecyclerView.ViewHolder {
    final GalleryAdapter owner;
    /** Holds the image's imageView. */
    final ImageView image;
    /** Displays a check mark when the image is synced. */
    final ImageView syncedIcon;
    /** Contains the image's profile photo icon. */
    final ImageView profileIcon;

    /**
     * Looks up the three image views once per holder. An id missing from the inflated layout
     * leaves that field null.
     */
    public GalleryViewHolder(GalleryAdapter owner, final View coverView)
    {
        super(coverView);
        this.owner = owner;
        this.image = (ImageView) coverView.findViewById(R.id.gallery_image);
        this.syncedIcon  = (ImageView) coverView.findViewById(R.id.syncedTick);
        this.profileIcon  = (ImageView) coverView.findViewById(R.id.clickedByProfilePhoto);
    }
}
