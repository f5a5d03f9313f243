/*
 * Gallery adapter that loads each cell's photo and the round profile icon of the photo's user with
 * Glide. bindGalleryImage only sizes the cell and registers one cover target and one contact
 * target, keyed by adapter position. The loads run when the holder is attached to the window, and
 * only if targets exist for that position. Recycling clears and removes them. The cover listeners
 * reveal the profile icon and the synced or posted badge only after the cover loads.
 */
package com.selletix.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.selletix.db.AlbumDataSource;
import com.selletix.db.Photo;
import com.selletix.hindsites.R;
import com.selletix.utils.FileUtils;
import com.selletix.utils.StringUtils;

import java.io.File;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContributorAdapter2 extends GalleryAdapter3 {

    /**
     * Position to Glide target for the gallery image; an entry exists from bindGalleryImage until
     * unbindContributor removes it.
     */
    private HashMap<Integer, GlideDrawableImageViewTarget> coverTargets
            = new HashMap<Integer, GlideDrawableImageViewTarget>();

    /**
     * Position to Glide target for the profile icon, kept in step with coverTargets.
     */
    private HashMap<Integer, GlideDrawableImageViewTarget> contactTargets
            = new HashMap<Integer, GlideDrawableImageViewTarget>();

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {

        // Cancels this holder's Glide requests before the views are reused for another position.
        unbindContributor((GalleryViewHolder2) holder);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {

        // The actual image loads start here, after bindGalleryImage has registered targets for the
        // holder's position.
        bindContributor((GalleryViewHolder2) holder);
    }

    public ContributorAdapter2(
            Context context,
            List<Photo> items,
            long albumId,
            boolean sortByNewest,
            Activity activity
    ) {
        super(context, items, albumId, sortByNewest, activity);
    }

    @Override
    public void bindGalleryImage(final GalleryViewHolder2 holder, int position)  {

        // Width is used for both dimensions, so cells are square.
        FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(itemWidth, itemWidth);
        holder.getGalleryImage().setLayoutParams(params);

        GlideDrawableImageViewTarget coverTarget = new GlideDrawableImageViewTarget(holder.getGalleryImage());

        // An existing target at this position is overwritten without being cleared.
        coverTargets.put(position, coverTarget);

        // Then, set contact image
        GlideDrawableImageViewTarget contactTarget = new GlideDrawableImageViewTarget(holder.getClickedByProfile());

        contactTargets.put(position, contactTarget);




    }

    @Override
    public int getItemCount() { return items.size(); }

    /**
     * Replaces the list and the sort flag, then rebinds every visible item; the flag is what
     * CarouselClickListener sends as "sortByRecentlyAdded".
     */
    public void setData(List<Photo> newItems, boolean newSort) {

        items = newItems;
        enabled = newSort;

        notifyDataSetChanged();
    }

    public void bindContributor(final GalleryViewHolder2 holder) {

        // The position must be valid here, since items.get throws for NO_POSITION.
        int position = holder.getAdapterPosition();
        final Photo photo = items.get(position);
        // Badges and profile icon start hidden; CoverFileLoadListener and CoverUrlLoadListener
        // show them once the cover has loaded.
        holder.getClickedByProfile().setVisibility(View.GONE);
        holder.getSyncedTick().setVisibility(View.GONE);
        holder.getPostedClock().setVisibility(View.GONE);

        if (coverTargets.containsKey(position)) {
            GlideDrawableImageViewTarget coverTarget = coverTargets.get(position);

            File file = null;
            boolean useFile = false;
            String cachePath = null;
            // getNote is used as a local file path and getTag as the remote source; the file is
            // chosen only when the path is non-empty and the file exists.
            if (!StringUtils.isNullOrEmpty(photo.getNote())) {
                cachePath = photo.getNote();
                file = new File(cachePath);
                if (file.exists()) {
                    useFile = true;
                }
            }

            if (useFile) {
                Glide.with(context)
                        .load(file)
                        .centerCrop()
                        .override(itemWidth, itemWidth)
                        .listener(new CoverFileLoadListener(this,holder, position))
                        .into(coverTarget);

            } else {
                Glide.with(context)
                        .load(photo.getTag())
                        .centerCrop()
                        .override(itemWidth, itemWidth)
                        .listener(new CoverUrlLoadListener(this,holder, position))
                        .into(coverTarget);

            }

            holder.getGalleryImage().setOnClickListener(new CarouselClickListener(this, position));
        }

        if (contactTargets.containsKey(position)) {

            // Setup Database stuff
            AlbumDataSource dataSource = AlbumDataSource.getInstance(context);

            // The value from getTimestamp is the key passed to getUser for this photo's user.
            final long photoId = photo.getTimestamp();

            try {

                dataSource.open();

                // getUser runs three times; getDescription gives the profile image path and
                // getCity gives the number the icon dials.
                String photoPath = dataSource.getUser(photoId).getDescription();
                String contactName = dataSource.getUser(photoId).getName();

                final String userPhone = dataSource.getUser(photoId).getCity();

                // Users without a profile photo get a generated first-letter image. It is saved
                // back, so later binds reuse it. An empty name gives an empty letter.
                if (StringUtils.isNullOrEmpty(photoPath)) {
                    String letter = contactName.isEmpty() ? "" : contactName.substring(0, 1);
                    String path = FileUtils.createTextAvatarPath(letter, context);
                    dataSource.setUserProfilePhotoPath(photoId, path);
                    photoPath = path;
                }

                GlideDrawableImageViewTarget contactTarget = contactTargets.get(position);


                // Local paths load as a File and other paths as a string source; both are
                // circle-cropped at spacing by spacing pixels.
                if (FileUtils.isLocalFile(photoPath)) {
                    if (holder.getClickedByProfile() != null
                            && !StringUtils.isNullOrEmpty(photoPath)) {
                        Glide.with(context)
                                .load(new File(photoPath))
                                .placeholder(R.drawable.placeholder_for_contact)
                                .centerCrop()
                                .bitmapTransform(new Transformation[]{new jp.wasabeef.glide.transformations.CropCircleTransformation(context)})
                                .override(spacing, spacing)
                                .into(contactTarget);
                    }
                } else {
                    Glide.with(context)
                            .load(photoPath)
                            .placeholder(R.drawable.placeholder_for_contact)
                            .centerCrop()
                            .bitmapTransform(new Transformation[]{new jp.wasabeef.glide.transformations.CropCircleTransformation(context)})
                            .override(spacing, spacing)
                            .into(contactTarget);
                }

                holder.getClickedByProfile().setOnClickListener(
                        new ContactClickListener3(this,userPhone));
            } catch (SQLException e) {

                e.printStackTrace();
                // On a database error, the icon gets the placeholder and no click action.
                holder.getClickedByProfile().setOnClickListener(null);
                holder.getClickedByProfile().setImageResource(R.drawable.placeholder_for_contact);
            } finally {

                dataSource.close();
            }
        }


    }

    public void unbindContributor(GalleryViewHolder2 holder) {

        // After the list changes, a recycled holder can report NO_POSITION; its position is then
        // found by matching its gallery image against the stored targets.
        int position = holder.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            position = findTargetPosition(coverTargets, holder.getGalleryImage());
        }
        GlideDrawableImageViewTarget view;
        // If no position matched, the key -1 is absent and nothing is cleared.
        if (coverTargets.containsKey(position)) {
            view = coverTargets.get(position);
            Glide.clear(view);
            coverTargets.remove(position);
        }

        if (contactTargets.containsKey(position)) {
            view = contactTargets.get(position);
            Glide.clear(view);
            contactTargets.remove(position);
        }

    }

    /**
     * Linear scan by view identity that returns the first matching key, or NO_POSITION when no
     * target wraps the view.
     */
    private static int findTargetPosition(HashMap<Integer, GlideDrawableImageViewTarget> targets, View view) {
        for (Map.Entry<Integer, GlideDrawableImageViewTarget> entry : targets.entrySet()) {
            if (entry.getValue().getView() == view) {
                return entry.getKey();
            }
        }
        return RecyclerView.NO_POSITION;
    }

}
