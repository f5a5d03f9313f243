/*
 * Shows a horizontal strip of photo thumbnails and loads each one through Glide into a square
 * cell. Binding creates a Glide target for the holder's image view and stores it by position.
 * Attaching to the window loads the thumbnail into that target and sets the click that opens the
 * album carousel. Recycling clears the request and removes the target, and a view attached without
 * a prior bind for its position loads nothing.
 */
package com.selletix.ui.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.selletix.hindsites.R;
import com.selletix.restful.model.Photo;

import java.util.HashMap;
import java.util.List;

public class HorizontalImageAdapter extends RecyclerView.Adapter {

    final Context context;
    final List<Photo> photos;

    private int thumbSize;
    String albumId;
    /**
     * Targets keyed by adapter position. An entry exists only between createTarget and
     * releasePhoto for that position.
     */
    private HashMap<Integer, GlideDrawableImageViewTarget> imageTargets = new HashMap<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createImageViewHolder(parent,viewType);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        releasePhoto((HorizontalImageViewHolder) holder);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        createTarget((HorizontalImageViewHolder) holder, position);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        loadPhoto((HorizontalImageViewHolder) holder);
    }

    public HorizontalImageAdapter(Context context, List<Photo> photos, String albumId) {
        super();
        this.context = context;
        this.photos = photos;
        this.albumId = albumId;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // 80 dp converted to pixels and truncated; for example, density 2.625 gives 210. Every
        // thumbnail is decoded to this size.
        this.thumbSize = (int) (dm.density * 80);
    }

    public HorizontalImageViewHolder createImageViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.horizontal_image_item,
                parent, false);
        return new HorizontalImageViewHolder(this, v);
    }

    public void loadPhoto(HorizontalImageViewHolder holder) {

        // Keeps the base class's attach behaviour, since this method is called from the
        // onViewAttachedToWindow override.
        super.onViewAttachedToWindow(holder);
        int position = holder.getAdapterPosition();
        if (imageTargets.containsKey(position)){

            final Photo photo = photos.get(position);

            GlideDrawableImageViewTarget target = imageTargets.get(position);

            // A grey placeholder fills the cell until the thumbnail arrives. SOURCE disk caching
            // stores the downloaded original.
            Glide.with(context)
                    .load(photo.getThumbnail())
                    .override(thumbSize, thumbSize)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .centerCrop()
                    .placeholder(new ColorDrawable(Color.GRAY))
                    .into(target);

            // The content description holds the position as text; for example, the fourth
            // thumbnail gets "3".
            holder.imageView.setContentDescription("" + position);
            holder.imageView.setOnClickListener(new OpenAlbumFromPhotoListener(this, photo));
        }
    }

    public void createTarget(HorizontalImageViewHolder holder, int position) {
        GlideDrawableImageViewTarget target = new GlideDrawableImageViewTarget(holder.imageView);
        imageTargets.put(position, target);
    }

    public void releasePhoto(HorizontalImageViewHolder holder) {
        int position = holder.getAdapterPosition();

        if (imageTargets.containsKey(position)) {
            Glide.clear(imageTargets.get(position));
            imageTargets.remove(position);
        }
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }
}
