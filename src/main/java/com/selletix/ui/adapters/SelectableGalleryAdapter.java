/*
 * Shows local images in a three-column grid where the user can select up to 20, reporting the
 * selected count through an IntCallback. Selection lives in a SparseBooleanArray keyed by adapter
 * position. bindItem draws from it, GalleryItemClickListener2 toggles it and redraws the tapped
 * cell, and getSelectedItems maps it back to images. Binding stores an image target by position,
 * attaching loads the file into it, and recycling clears it. setItems clears the selection first,
 * since old positions would point at other images.
 */
package com.selletix.ui.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.selletix.hindsites.R;
import com.selletix.ui.callback.IntCallback;
import com.selletix.ui.custom_components.LocalImage2;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SelectableGalleryAdapter extends RecyclerView.Adapter<GalleryViewHolder3> {

    /**
     * Set while attached to a RecyclerView and null otherwise; the click listener needs it to map
     * a tapped view to its position and holder.
     */
    RecyclerView recyclerView;
    final IntCallback listener;
    /**
     * Starts as an empty list so getItemCount works before setItems is called.
     */
    private List<LocalImage2> items = new ArrayList<>();
    private final int itemSize;
    private Context context;

    private HashMap<Integer, GlideDrawableImageViewTarget> targets = new HashMap<>();

    private GalleryItemClickListener2 clickListener;

    /**
     * Holds only true entries because deselecting deletes the key, so its size is the selected
     * count.
     */
    SparseBooleanArray selected;

    @Override
    public GalleryViewHolder3 onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onViewRecycled(GalleryViewHolder3 holder) {
        releaseImage(holder);
    }

    @Override
    public void onBindViewHolder(GalleryViewHolder3 holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public void onViewAttachedToWindow(GalleryViewHolder3 holder) {
        loadImage(holder);
    }

    public SelectableGalleryAdapter(Context context, IntCallback listener) {
        this.context = context;
        DisplayMetrics dm = this.context.getResources().getDisplayMetrics();
        // For a width of 1080 px at density 3, the margin is 24 px and each cell is (1080 - 24) /
        // 3 = 352 px.
        int margin = Math.round(8.0F * dm.density);
        // Three square cells per row
        this.itemSize = (dm.widthPixels - margin) / 3;
        this.listener = listener;
        // One listener instance serves every cell, and it identifies the tapped cell from the view
        // it receives.
        this.clickListener = new GalleryItemClickListener2(this);
        selected = new SparseBooleanArray();
    }

    public void setItems(List<LocalImage2> items) {
        clearSelection();
        // A null or empty argument is not stored; the current list is emptied in place instead,
        // including a list passed by an earlier call.
        if (items != null && items.size() > 0) this.items = items;
        else this.items.clear();
        notifyDataSetChanged();
    }

    public GalleryViewHolder3 inflateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.hindsites_custom_gallery_image_item, parent, false);
        itemView.setOnClickListener(clickListener);
        return new GalleryViewHolder3(this, itemView);
    }

    public void bindItem(GalleryViewHolder3 holder, int position) {
        // Size is set on every bind because recycled holders keep their old params, and each cell
        // must be an itemSize square.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(itemSize, itemSize);
        holder.image.setLayoutParams(params);

        // Both branches are needed so a recycled holder drops the look of its previous position.
        if (selected.get(position, false)) {
            holder.image.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
            holder.overlay.setVisibility(View.VISIBLE);
        }
        else {
            holder.image.clearColorFilter();
            holder.overlay.setVisibility(View.GONE);
        }
        GlideDrawableImageViewTarget target = new GlideDrawableImageViewTarget(holder.image);
        targets.put(position, target);
    }

    public void loadImage(GalleryViewHolder3 holder) {
        // A NO_POSITION (-1) result finds no stored target, so nothing loads.
        int position = holder.getAdapterPosition();
        if (targets.containsKey(position)) {
            LocalImage2 item = items.get(position);
            GlideDrawableImageViewTarget target = targets.get(position);

            File file = new File(item.path);
            // A missing file falls back to a generic image icon at the same size.
            if (file.exists()) {
                Glide.with(context)
                        .load(file)
                        .override(itemSize, itemSize)
                        .centerCrop()
                        .into(target);
            } else {
                Glide.with(context)
                        .load(R.drawable.ic_image_white_48dp)
                        .override(itemSize, itemSize)
                        .centerCrop()
                        .into(target);
            }
        }
    }

    public void releaseImage(GalleryViewHolder3 holder) {
        int position = holder.getAdapterPosition();
        if (targets.containsKey(position)) {
            Glide.clear(targets.get(position));
            targets.remove(position);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView rv) {
        super.onAttachedToRecyclerView(rv);
        recyclerView = rv;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView rv) {
        super.onDetachedFromRecyclerView(rv);
        recyclerView = null;
    }

    /**
     * Returns the position itself, so an id follows the slot rather than the image in it.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    // At most 20 items can be selected at once
    public void toggleSelection(int pos) {
        if (selected.get(pos, false)) {
            selected.delete(pos);
        } else {
            // More than 19 means 20 are already chosen, so the 21st pick shows a toast and leaves
            // the selection unchanged.
            if (getSelectedCount() > 19) {
                Toast.makeText(context, R.string.toast_maximum_20, Toast.LENGTH_LONG).show();
            } else {
                selected.put(pos, true);
            }
        }
    }

    public void clearSelection() {
        selected.clear();
    }

    public int getSelectedCount() {
        return selected.size();
    }

    public List<LocalImage2> getSelectedItems() {
        // keyAt walks keys in ascending order, so images come back by position, not tap order;
        // tapping 5 and then 2 yields item 2 and then item 5.
        List<LocalImage2> items = new ArrayList<>(selected.size());
        for (int i = 0; i < selected.size(); ++i) {
            items.add(this.items.get(selected.keyAt(i)));
        }
        return items;
    }
}
