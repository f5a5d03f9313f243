/*
 * Holds the photo image view of one carousel item, found by id in the inflated layout, together
 * with the adapter that created it.
 */
package com.selletix.ui.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.selletix.hindsites.R;

public class CarouselViewHolder extends RecyclerView.ViewHolder {
    final CarouselPhotoAdapter adapter;
    final ImageView photo;

    public CarouselViewHolder(CarouselPhotoAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        photo = (ImageView) itemView.findViewById(R.id.photo);
    }

}
