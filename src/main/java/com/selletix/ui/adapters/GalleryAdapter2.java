/*
 * Binds a list of Photo objects to a three-column gallery grid and loads each thumbnail and the
 * uploader's round profile icon through Glide. Binding only creates Glide targets for the holder's
 * views and stores them by position in two maps. The images are requested when the holder is
 * attached to the window, and the targets are cleared and removed when the holder is recycled. A
 * view is loaded only after a bind for its adapter position, because loadPhotos skips any position
 * with no stored target. Tapping a thumbnail opens the album carousel, and tapping the icon opens
 * the uploader's profile.
 */
package com.selletix.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.selletix.hindsites.R;
import com.selletix.restful.model.Photo;
import com.selletix.ui.album.PhotoListFragment;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import java.util.HashMap;
import java.util.List;

public class GalleryAdapter2 extends RecyclerView.Adapter {
    private PhotoListFragment fragment;
    protected final Context context;
    protected final Activity activity;
    protected final String albumId;
    protected final int iconSize;
    protected final int imageSize;
    protected boolean sortByRecentlyAdded;
    protected List<Photo> photos;

    /**
     * Glide targets keyed by adapter position. setupTargets fills them, and releaseImages or
     * clearTargets drains them. Thumbnail and profile-icon targets are kept in separate maps so
     * each can be found and cleared on its own.
     */
    private HashMap<Integer, GlideDrawableImageViewTarget> fullImageTargets = new HashMap<>();
    private HashMap<Integer, GlideDrawableImageViewTarget> overlayImageTargets = new HashMap<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createGalleryViewHolder(parent, viewType);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        releaseImages((GalleryViewHolder2) holder);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        setupTargets((GalleryViewHolder2) holder, position);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        loadPhotos((GalleryViewHolder2) holder);
    }

    public GalleryAdapter2(PhotoListFragment fragment, List<Photo> photos, String albumId,
                           boolean sortByRecentlyAdded, Activity activity) {
        super();
        this.fragment = fragment;
        // The application context is used for resources, the circle crop and starting activities.
        // The fragment must already be attached to an activity, or getActivity returns null here.
        this.context = this.fragment.getActivity().getApplicationContext();
        this.activity = activity;
        this.photos = photos;
        this.albumId = albumId;
        this.sortByRecentlyAdded = sortByRecentlyAdded;
        DisplayMetrics dm = this.context.getResources().getDisplayMetrics();

        float scale = dm.density;
        float padding = (float) 8;
        // Converts 8 dp of padding to pixels. With density 2.0 on a 1080 px wide screen, paddingPx
        // is 16 and imageSize is (1080 - 16) / 3 = 354, so three square cells fit across. iconSize
        // becomes 32 * 2.0 = 64.
        int paddingPx = Math.round(padding * scale);

        this.imageSize = (dm.widthPixels - paddingPx) / 3;
        this.iconSize = (int) (32 * scale);

    }

    public GalleryViewHolder2 createGalleryViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_image_item, parent,
                false);
        return new GalleryViewHolder2(this, v);
    }

    /**
     * Cancels the Glide request on every stored target and empties both maps. After this,
     * loadPhotos loads nothing until setupTargets runs again for a position.
     */
    public void clearTargets() {
        for (GlideDrawableImageViewTarget target : overlayImageTargets.values()) Glide.clear(target);
        overlayImageTargets.clear();
        for (GlideDrawableImageViewTarget target : fullImageTargets.values()) Glide.clear(target);
        fullImageTargets.clear();
    }

    /**
     * Makes the thumbnail view a square of imageSize pixels and stores new targets under the bound
     * position. Any target already stored for that position is replaced without being cleared.
     */
    public void setupTargets(GalleryViewHolder2 holder, int position) {
        FrameLayout.LayoutParams imageLayoutParams = new FrameLayout.LayoutParams(imageSize,
                imageSize);
        holder.getGalleryImage().setLayoutParams(imageLayoutParams);

        final GlideDrawableImageViewTarget fullImageTarget = new GlideDrawableImageViewTarget(holder.getGalleryImage());
        fullImageTargets.put(position, fullImageTarget);
        GlideDrawableImageViewTarget overlayImageTarget = new GlideDrawableImageViewTarget(holder.getClickedByProfile());
        overlayImageTargets.put(position, overlayImageTarget);

    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    /**
     * Replaces the backing list and the sort flag, then redraws every row. OpenAlbumClickListener
     * reads the sort flag later, when a thumbnail is tapped.
     */
    public void updateItems(List<Photo> photos, boolean sortByRecentlyAdded) {
        this.photos = photos;
        this.sortByRecentlyAdded = sortByRecentlyAdded;
        notifyDataSetChanged();
    }

    public void loadPhotos(final GalleryViewHolder2 holder) {

        // The position is read from the holder at attach time and indexes both the photo list and
        // the two target maps.
        int position = holder.getAdapterPosition();
        Photo photo = photos.get(position);
        // The indicators are hidden again on every attach. ImageLoadListener shows the profile
        // icon once the thumbnail has finished loading.
        holder.getClickedByProfile().setVisibility(View.GONE);
        holder.getPostedClock().setVisibility(View.GONE);
        holder.getSyncedTick().setVisibility(View.GONE);

        if (fullImageTargets.containsKey(position)) {
            GlideDrawableImageViewTarget fullImageTarget = fullImageTargets.get(position);
            ImageLoadListener listener = new ImageLoadListener(this, holder);
            // thumbnail(0.2f) first shows a copy at 20% of the requested size. override with
            // centerCrop decodes a square of imageSize pixels, and SOURCE disk caching stores the
            // downloaded original rather than the resized result.
            Glide.with(fragment)
                    .load(photo.getThumbnail()).thumbnail(0.2f).centerCrop().override(imageSize, imageSize)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE).listener(listener)
                    .into(fullImageTarget);
            holder.getGalleryImage().setOnClickListener(new OpenAlbumClickListener(this, photo));
        }

        if (overlayImageTargets.containsKey(position)) {
            GlideDrawableImageViewTarget overlayImageTarget = overlayImageTargets.get(position);

            // A null profile URL falls back to the contact placeholder drawable, which goes
            // through the same circle crop and icon size so both cases look alike.
            if (photo.getUploader().getProfilePhotoUrl() != null) {
                Glide.with(fragment)
                        .load(photo.getUploader().getProfilePhotoUrl())
                        .placeholder(R.drawable.placeholder_for_contact)
                        .centerCrop()
                        .bitmapTransform(new CropCircleTransformation(this.context))
                        .override(iconSize, iconSize)
                        .into(overlayImageTarget);
            } else {
                Glide.with(fragment)
                        .load(R.drawable.placeholder_for_contact)
                        .override(iconSize, iconSize)
                        .centerCrop()
                        .bitmapTransform(new CropCircleTransformation(this.context))
                        .into(overlayImageTarget);
            }

            holder.getClickedByProfile().setOnClickListener(new ShareLinkClickListener(this, photo));
        }
    }

    /**
     * Finds the holder's targets by its current adapter position. Clearing the Glide request stops
     * the recycled view from receiving an old image, and the map entries are then dropped.
     */
    public void releaseImages(GalleryViewHolder2 holder) {
        int position = holder.getAdapterPosition();
        if (fullImageTargets.containsKey(position)) {
            Glide.clear(fullImageTargets.get(position));
            fullImageTargets.remove(position);
        }
        if (overlayImageTargets.containsKey(position)) {
            Glide.clear(overlayImageTargets.get(position));
            overlayImageTargets.remove(position);
        }
    }
}
