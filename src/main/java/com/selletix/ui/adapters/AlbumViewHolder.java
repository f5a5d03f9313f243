/*
 * Caches the cover image and album name views of one share_album_item row for AlbumListAdapter2.
 */
package com.selletix.ui.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selletix.hindsites.R;

public class AlbumViewHolder extends RecyclerView.ViewHolder{

    final ImageView cover;
    final TextView albumName;



    /**
     * The ids are looked up once per holder; rebinding reuses these references.
     */
    public AlbumViewHolder(View view) {
        super(view);
        cover = (ImageView) view.findViewById(R.id.coverPhoto);
        albumName = (TextView) view.findViewById(R.id.albumName);
    }

}
