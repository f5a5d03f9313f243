/*
 * Shows a strip of square photo thumbnails under a ViewPager and moves the pager to the page of
 * any tapped thumbnail. Each thumbnail loads from the photo's thumbnail file when its view is
 * attached, over a black placeholder, and gets a ThumbnailClickListener for its position. setItem
 * replaces one photo and refreshes the whole strip.
 */
package com.selletix.ui.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.selletix.db.Photo;
import com.selletix.hindsites.R;

import java.io.File;
import java.util.List;

public class ThumbnailStripAdapter extends RecyclerView.Adapter<ThumbnailViewHolder> {

    private final List<Photo> items;
    /**
     * Package-visible so ThumbnailClickListener can change its page.
     */
    ViewPager pager;
    private final Context context;

    private int imageSize;

    @Override
    public ThumbnailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ThumbnailViewHolder holder, int position) {
        bindThumbnail(holder, position);
    }

    @Override
    public void onViewAttachedToWindow(ThumbnailViewHolder holder) {
        loadThumbnail(holder);
    }

    public ThumbnailStripAdapter(Context context, List<Photo> items, ViewPager pager) {
        this.context = context;
        this.items = items;
        this.pager = pager;
        // Same 80 dp edge converted with the full density. Density 1.5 gives 120 px.
        imageSize = (int)(80 * context.getResources().getDisplayMetrics().density);
    }

    public ThumbnailViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.horizontal_image_item, parent, false);
        return new ThumbnailViewHolder(itemView);
    }

    // Images are loaded when the view is attached, not when it is bound
    public void bindThumbnail(ThumbnailViewHolder holder, int position) {

    }

    public void setItem(int position, Photo photo) {
        items.set(position, photo);
        // notifyDataSetChanged rebinds every row, not only the replaced one.
        notifyDataSetChanged();
    }

    public void loadThumbnail(ThumbnailViewHolder holder) {
        // Runs the base adapter's attach callback, since this method stands in for
        // onViewAttachedToWindow.
        super.onViewAttachedToWindow(holder);

        // The click listener below captures the position read at attach time.
        int position = holder.getAdapterPosition();
        Photo photo = items.get(position);
        // getThumbnailUrl is wrapped in a File below, so it is read as a local path.
        String path = photo.getThumbnailUrl();
        // The black background and placeholder keep the strip dark while thumbnails load.
        holder.image.setBackgroundColor(Color.BLACK);
        Glide.with(context)
                .load(new File(path))
                .override(imageSize, imageSize)
                .centerCrop()
                .placeholder(new ColorDrawable(Color.BLACK))
                .into(holder.image);
        // Loading into the ImageView lets Glide cancel an earlier request on the same view, so no
        // target map is kept here.
        holder.image.setOnClickListener(new ThumbnailClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

}
