/*
 * Shows an album's photos as square thumbnails in a horizontal list and opens the carousel screen
 * when one is tapped. Binding only creates an image target for the holder's view and stores it by
 * position. The image is loaded when the view is attached, and the target is cleared and dropped
 * when the view is recycled. A load prefers a local file; otherwise it uses a remote source and
 * caches its original data on disk. PhotoClickListener reads the context, photo list and album id.
 */
package com.selletix.ui.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.selletix.db.Photo;
import com.selletix.hindsites.R;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class CarouselPhotoAdapter extends RecyclerView.Adapter<CarouselViewHolder> {

    final Context context;
    final List<Photo> photos;
    long albumId;

    private int imageSize;

    /**
     * Targets keyed by adapter position; an entry exists only between bind and recycle, and
     * loadImage does nothing for a position missing from the map.
     */
    private HashMap<Integer, GlideDrawableImageViewTarget> targets = new HashMap<>();

    @Override
    public CarouselViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onViewRecycled(CarouselViewHolder holder) {
        releaseTarget(holder);
    }

    @Override
    public void onBindViewHolder(CarouselViewHolder holder, int position) {
        storeTarget(holder, position);
    }

    @Override
    public void onViewAttachedToWindow(CarouselViewHolder holder) {
        loadImage(holder);
    }

    public CarouselPhotoAdapter(Context context, List<Photo> photos, long albumId) {
        this.context = context;
        this.photos = photos;
        this.albumId = albumId;
        // Square edge in pixels: 80 dp with the full density, so 1.5 gives 120 px and 2.75 gives
        // 220 px.
        this.imageSize = (int) (80 * context.getResources().getDisplayMetrics().density);
    }

    public CarouselViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.horizontal_image_item, parent, false);
        return new CarouselViewHolder(this, itemView);
    }

    public void loadImage(CarouselViewHolder holder) {
        // Runs the base adapter's attach callback, since this method stands in for
        // onViewAttachedToWindow.
        super.onViewAttachedToWindow(holder);

        // getAdapterPosition returns NO_POSITION (-1) while data is changing; no target is ever
        // stored under -1, so that case skips the load.
        int position = holder.getAdapterPosition();
        if (targets.containsKey(position)) {
            Photo item = photos.get(position);
            GlideDrawableImageViewTarget target = targets.get(position);

            // Prefer the local file; fall back to the remote source otherwise
            File imagePath = new File(item.getNote());
            // The photo's note is read as a local file path and its tag as the fallback source; a
            // note naming a file that is absent from disk sends the load to the tag.
            if (imagePath.exists()) {
                Glide.with(context)
                        .load(imagePath)
                        .override(imageSize, imageSize)
                        .centerCrop()
                        .placeholder(new ColorDrawable(Color.GRAY))
                        .into(target);
            } else {
                // DiskCacheStrategy.SOURCE caches the original downloaded data rather than the
                // resized result, so other sizes can be decoded from it without another download.
                Glide.with(context)
                        .load(item.getTag())
                        .override(imageSize, imageSize)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .centerCrop()
                        .placeholder(new ColorDrawable(Color.GRAY))
                        .into(target);
            }

            // The position is stored as text, for example "3" for the fourth photo.
            holder.photo.setContentDescription(position + "");
            // The listener captures the position at load time, and that position becomes the
            // carousel's starting index.
            holder.photo.setOnClickListener(new PhotoClickListener(this, position));
        }
    }

    public void storeTarget(CarouselViewHolder holder, int position) {
        GlideDrawableImageViewTarget target = new GlideDrawableImageViewTarget(holder.photo);
        targets.put(position, target);
    }

    /**
     * Uses the holder's current adapter position as the key, the same key loadImage looked up.
     */
    public void releaseTarget(CarouselViewHolder holder) {
        int position = holder.getAdapterPosition();
        if (targets.containsKey(position)) {
            Glide.clear(targets.get(position));
            targets.remove(position);
        }
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }
}
