/*
 * Shows photo thumbnails in a three-column grid where tapping toggles a selection capped at 20
 * photos. Binding sizes the cell, applies the selected shade, and stores a Glide target for the
 * position. Attaching the cell to the window loads the image into that target, and recycling
 * clears the request and drops the target, so bind has to come before attach for an image to
 * appear. Selection lives in a SparseBooleanArray keyed by position and is changed through
 * PhotoClickListener2, which needs the RecyclerView reference set in onAttachedToRecyclerView.
 */
package com.selletix.ui.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.Adapter;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.selletix.db.Photo;
import com.selletix.hindsites.R;
import com.selletix.ui.callback.IntCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PhotoGridAdapter extends RecyclerView.Adapter {

    private final Context context;
    private final List<Photo> photos;
    private final int imageSize;
    /**
     * Targets keyed by adapter position; bindPhoto adds one, loadImage reads it, and releaseTarget
     * clears and removes it.
     */
    private HashMap<Integer, GlideDrawableImageViewTarget> glideTargets = new HashMap<>();
    /**
     * A single instance is set on every inflated cell.
     */
    private PhotoClickListener2 clickListener;
    final IntCallback listener;
    /**
     * Only positions that are selected are stored, because deselecting deletes the key, so size()
     * equals the selection count.
     */
    SparseBooleanArray selected;
    RecyclerView recyclerView;
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        releaseTarget((PhotoViewHolder) holder);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPhoto((PhotoViewHolder) holder, position);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        loadImage((PhotoViewHolder) holder);
    }


    public PhotoGridAdapter(Context context, List<Photo> photos, IntCallback listener) {
        this.context = context;
        this.photos = photos;
        this.listener = listener;
        clickListener= new PhotoClickListener2(this);
        selected=new SparseBooleanArray();
        // compute image size
        float spacingDp = 8;
        float spacingPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spacingDp, this.context.getResources().getDisplayMetrics());
        int displayWidth = this.context.getResources().getDisplayMetrics().widthPixels;
        // One 8 dp gap is taken from the screen width and the rest split across three columns,
        // e.g. width 1080 px at density 3 gives (1080 - 24) / 3 = 352 px.
        imageSize = (displayWidth - Math.round(spacingPx)) / 3;

    }

    public PhotoViewHolder inflateHolder(ViewGroup parent, int type) {
        View v= LayoutInflater.from(parent.getContext())
                .inflate(R.layout.post_photo_image_item, parent, false);
        v.setOnClickListener(clickListener);
        return new PhotoViewHolder(this, v);
    }

    public void loadImage(PhotoViewHolder holder) {
        // With no target stored for this position, for example when the holder was not bound since
        // its last release, nothing is loaded.
        int position = holder.getAdapterPosition();

        if(!glideTargets.containsKey(position)) {
            return;
        }

        Photo photo = photos.get(position);
        GlideDrawableImageViewTarget target = glideTargets.get(position);

        // If the thumbnail file is missing, the generic image icon is loaded at the same size.
        File thumbnail = new File(photo.getThumbnailUrl());
        if (thumbnail.exists()) {
            Glide
                    .with(context)
                    .load(thumbnail)
                    .override(imageSize, imageSize)
                    .centerCrop()
                    .into(target);
        } else {
            Glide
                    .with(context)
                    .load(Integer.valueOf(R.drawable.ic_image_white_48dp))
                    .override(imageSize, imageSize)
                    .centerCrop()
                    .into(target);
        }
    }

    public void releaseTarget(PhotoViewHolder holder) {
        // The position is read at recycle time to find the target that bindPhoto stored.
        int position = holder.getAdapterPosition();
        if(glideTargets.containsKey(position)) {
            Glide.clear(glideTargets.get(position));
            glideTargets.remove(position);
        }
    }

    public void bindPhoto(PhotoViewHolder holder, int position) {
        // Each image is forced to a square of the computed size, so the grid does not depend on
        // the picture's proportions.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(imageSize, imageSize);
        holder.getImage().setLayoutParams(params);
        // The shade is set from the stored selection on every bind, so a reused cell does not keep
        // the previous item's shade.
        if(selected.get(position, false)){

            holder.getImage().setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
            holder.getImageOverlay().setVisibility(View.VISIBLE);
        }
        else {
            holder.getImage().clearColorFilter();
            holder.getImageOverlay().setVisibility(View.GONE);
        }

        GlideDrawableImageViewTarget target = new GlideDrawableImageViewTarget(holder.getImage());
        glideTargets.put(position, target);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Stored so PhotoClickListener2 can turn a clicked view into its adapter position and
        // holder.
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so RecyclerView never hands a holder made for one
        // position to another.
        return position;
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    final void toggleSelection(int position) {
        if (selected.get(position, false)) {
            selected.delete(position);
        } else {
            // With 20 already selected a toast is shown and nothing is added; deselecting is never
            // blocked.
            if(getSelectedCount()>19)
            {
                Toast.makeText(context,R.string.toast_maximum_20, Toast.LENGTH_LONG).show();
            }
            else {
                selected.put(position, true);
            }
        }
    }

    final int getSelectedCount()
    {
        return selected.size();
    }

    /**
     * SparseBooleanArray keeps its keys in ascending order, so the photos come back in grid order,
     * not in the order they were tapped.
     */
    public List<Photo> getSelectedPhotos() {
        List<Photo> selectedPhotos = new ArrayList<Photo>(selected.size());
        for(int i = 0; i < selected.size(); i++) {
            selectedPhotos.add(photos.get(selected.keyAt(i)));
        }
        return selectedPhotos;
    }
}
