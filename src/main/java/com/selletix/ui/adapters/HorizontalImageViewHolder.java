/*
 * Holds the single photo view of one strip cell, looked up once so HorizontalImageAdapter can
 * attach a Glide target and a click listener to it.
 */
package com.selletix.ui.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.selletix.hindsites.R;

public class HorizontalImageViewHolder extends RecyclerView.ViewHolder {
    final HorizontalImageAdapter adapter;
    final ImageView imageView;

    public HorizontalImageViewHolder(HorizontalImageAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        imageView = (ImageView) itemView.findViewById(R.id.photo);
    }
}
