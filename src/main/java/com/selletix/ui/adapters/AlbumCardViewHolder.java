/*
 * Caches the cover image and album name views of one share_album_item row so AlbumGridAdapter can
 * bind them without repeated view lookups.
 */
package com.selletix.ui.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selletix.hindsites.R;

public class AlbumCardViewHolder extends RecyclerView.ViewHolder{

    final ImageView cover;
    final TextView albumName;



    /**
     * Both views are looked up once, when the holder is created, and reused each time RecyclerView
     * rebinds this holder.
     */
    public AlbumCardViewHolder(View view) {
        super(view);
        cover = (ImageView) view.findViewById(R.id.coverPhoto);
        albumName = (TextView) view.findViewById(R.id.albumName);
    }

}
