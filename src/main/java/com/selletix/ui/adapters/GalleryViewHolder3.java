/*
 * Holds one selectable gallery cell: the image view and an overlay view, both looked up by id in
 * the item layout. The adapter sets the image's size and switches the overlay's visibility to show
 * selection.
 */
package com.selletix.ui.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.selletix.hindsites.R;

public class GalleryViewHolder3 extends RecyclerView.ViewHolder {

    final SelectableGalleryAdapter adapter;
    ImageView image;

    ImageView overlay;

    public GalleryViewHolder3(SelectableGalleryAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        this.image = (ImageView) itemView.findViewById(R.id.image);
        this.overlay = (ImageView) itemView.findViewById(R.id.imageOverlay);
    }
}
