/*
 * Holds the cover image, folder name and image count views of one folder grid cell, found once in
 * the folder item layout. FolderGalleryAdapter sizes the cover, loads the cover image into it and
 * fills both texts.
 */
package com.selletix.ui.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selletix.hindsites.R;

public class FolderViewHolder extends RecyclerView.ViewHolder {

    final FolderGalleryAdapter adapter;
    ImageView cover;
    TextView name;
    TextView photoCount;

    public FolderViewHolder(FolderGalleryAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        cover = (ImageView) itemView.findViewById(R.id.cover);
        name = (TextView) itemView.findViewById(R.id.name);
        photoCount = (TextView) itemView.findViewById(R.id.number_of_photos);
    }
}
