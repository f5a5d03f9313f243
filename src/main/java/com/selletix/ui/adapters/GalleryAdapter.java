package com.selletix.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bumptech.glide.Glide;
import com.selletix.db.Photo;
import com.selletix.hindsites.R;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * GalleryAdapter fills a grid view with gallery photos.
 */
public class GalleryAdapter extends android.support.v7.widget.RecyclerView.Adapter {
    /** Contains all of the photos shown in the gallery. */
    private final List<Photo> photos;
    /** The activity that contains the GalleryAdapter. */
    final Activity activity;
    /** The context that contains the GalleryAdapter. */
    private final Context context;
    /**
     * Side of each square grid cell in pixels, fixed at construction.
     */
    private final int thumbnailSize;
    /**
     * Maps a position to its image target. Entries exist from bindGalleryImage until
     * recycleGalleryImage removes them.
     */
    private HashMap<Integer, com.bumptech.glide.request.target.GlideDrawableImageViewTarget> imageTargets = new HashMap<Integer, com.bumptech.glide.request.target.GlideDrawableImageViewTarget>();

    @Override
    public android.support.v7.widget.RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parentViewGroup, final int viewType)
    {
        return this.createGalleryHolder(parentViewGroup, viewType);
    }

    @Override
    public void onViewRecycled(android.support.v7.widget.RecyclerView.ViewHolder holder) {
        this.recycleGalleryImage((GalleryViewHolder) holder);
    }

    @Override
    public void onViewAttachedToWindow(android.support.v7.widget.RecyclerView.ViewHolder holder) {
        this.loadGalleryThumbnail((GalleryViewHolder) holder);
    }

    @Override
    public void onBindViewHolder(android.support.v7.widget.RecyclerView.ViewHolder holder, int position) {
        this.bindGalleryImage((GalleryViewHolder) holder, position);
    }

    /**
     * Instantiate a new GalleryAdapter in the given context, for the given activity with the given
     * photos.
     * @param context The context that should contain this adapter.
     */
    public GalleryAdapter(final Context context, final Activity activity, List<Photo> photos) {
        this.context = context;
        this.photos = photos;
        this.activity = activity;

        final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Three cells per row after 8dp of spacing: at 1080px and density 3.0, (1080 - 24) / 3 =
        // 352px.
        this.thumbnailSize = (metrics.widthPixels - Math.round(8*metrics.density)) / 3;
    }

    public GalleryViewHolder createGalleryHolder(final ViewGroup parentViewGroup, final int viewType) {
        final View view = LayoutInflater
                .from(parentViewGroup.getContext())
                .inflate(R.layout.gallery_image_item, parentViewGroup, false);

        //Return an image card view holder containing the view.
        return new GalleryViewHolder(this, view);
    }

    public void bindGalleryImage(GalleryViewHolder holder, int position) {
        FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(this.thumbnailSize, this.thumbnailSize);
        holder.image.setLayoutParams(imageParams);
        // An opaque light grey fill, so a reused cell does not show its previous photo while the
        // new one loads.
        holder.image.setImageDrawable(new ColorDrawable(0xFFEEEEEE));

        //Construct the image target for this image.
        final com.bumptech.glide.request.target.GlideDrawableImageViewTarget target = new com.bumptech.glide.request.target.GlideDrawableImageViewTarget(holder.image);

        //Store the target in the GalleryAdapter's targets HashMap.
        imageTargets.put(position, target);

        //Hide the check mark and profile photo icon by default.
        holder.syncedIcon.setVisibility(View.GONE);
        holder.profileIcon.setVisibility(View.GONE);
    }

    public void loadGalleryThumbnail(GalleryViewHolder holder) {
        // photos.get runs before the target check, so the position must lie within the photo list.
        int position = holder.getAdapterPosition();
        //Retrieve the photo object for this position.
        Photo photo = this.photos.get(position);
        if (this.imageTargets.containsKey(position)) {
            //Retrieve this grid cell's image target.
            final com.bumptech.glide.request.target.GlideDrawableImageViewTarget target = this.imageTargets.get(position);
            //Construct the file object for this image.
            final File photoFile = new File(photo.getNote());

            // A missing file loads nothing and clears the click listener, so the cell stays grey.
            if (photoFile.exists()) {
                //Load the image into the ImageView.
                Glide.with(this.context).load(photoFile)
                        .override(this.thumbnailSize, this.thumbnailSize)
                        .centerCrop()
                        .into(target);

                // Tapping returns this photo to the calling activity.
                holder.image.setOnClickListener(new GalleryItemClickListener(this, photo));
            } else {
                holder.image.setOnClickListener(null);
            }
        }
    }

    public void recycleGalleryImage(GalleryViewHolder holder) {
        //Clear and forget the image target once the holder is recycled.
        int position = holder.getAdapterPosition();
        // Does nothing when no target is stored for this position.
        if (this.imageTargets.containsKey(position)) {
            Glide.clear(this.imageTargets.get(position));
            this.imageTargets.remove(position);
        }
    }

    @Override
    public int getItemCount()
    {
        return this.photos.size();
    }
}
