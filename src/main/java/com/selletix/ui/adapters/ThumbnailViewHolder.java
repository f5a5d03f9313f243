/*
 * Holds the single image view of a strip item, found by id in the layout that the carousel adapter
 * also inflates.
 */
package com.selletix.ui.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.selletix.hindsites.R;

public class ThumbnailViewHolder extends RecyclerView.ViewHolder {
    final ImageView image;

    public ThumbnailViewHolder(View itemView) {
        super(itemView);
        image = (ImageView) itemView.findViewById(R.id.photo);
    }
}
