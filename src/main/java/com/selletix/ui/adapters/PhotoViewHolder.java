/*
 * Caches a grid cell's photo view and the overlay that PhotoGridAdapter and PhotoClickListener2
 * show over selected photos. It keeps a reference to the adapter that created it.
 */
package com.selletix.ui.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.selletix.hindsites.R;

public class PhotoViewHolder extends RecyclerView.ViewHolder {

    private final ImageView image;
    private final ImageView imageOverlay;
    final PhotoGridAdapter parent;

    /**
     * Both views are looked up once; the adapter sets the image's layout params and the overlay's
     * visibility on each bind.
     */
    public PhotoViewHolder(PhotoGridAdapter parent, View view) {
        super(view);
        this.parent = parent;
        image = (ImageView) view.findViewById(R.id.image);
        imageOverlay = (ImageView) view.findViewById(R.id.imageOverlay);
    }

    public ImageView getImage() {
        return image;
    }
    public ImageView getImageOverlay(){
        return imageOverlay;
    }
}
