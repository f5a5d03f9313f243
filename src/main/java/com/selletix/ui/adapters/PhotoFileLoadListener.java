/*
 * Fills a story row's caption, optional description and avatar once Glide has loaded the story
 * image from a local file. Nothing in the row changes on failure. Both callbacks return false, so
 * Glide still sets the drawable or error image on the target itself.
 */
package com.selletix.ui.adapters;

import java.io.File;

import android.view.View;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.selletix.db.Photo;
import com.selletix.utils.StringUtils;

class PhotoFileLoadListener implements RequestListener<File, GlideDrawable> {
    private final StoryAdapter adapter;
    private final StoryViewHolder holder;
    private final Photo photo;

    PhotoFileLoadListener(StoryAdapter adapter, StoryViewHolder holder, Photo photo) {
        this.adapter = adapter;
        this.holder = holder;
        this.photo = photo;
    }

    @Override
    public boolean onException(Exception e, File model,
                   Target<GlideDrawable> target, boolean isFirstResource) {
        return false;
    }

    @Override
    public boolean onResourceReady(GlideDrawable resource,
                                   File model, Target<GlideDrawable> target, boolean isFromMemoryCache,
                                   boolean isFirstResource) {

        // The caption may use the screen width minus 48 dp. For example, 1080 px at density 3
        // gives 1080 - 144 = 936 px.
        int max_size = adapter.displayMetrics.widthPixels - (int) (48 * adapter.displayMetrics.density);
        holder.caption.setMaxWidth(max_size);
        holder.caption.setText(photo.getAlbumName());
        // The description and divider are hidden first, so a recycled row never keeps a
        // description from an earlier photo.
        holder.description.setVisibility(View.GONE);
        holder.divider.setVisibility(View.GONE);
        if (!StringUtils.isNullOrEmpty(photo.getTitle())) {
            holder.description.setVisibility(View.VISIBLE);
            holder.divider.setVisibility(View.VISIBLE);
            holder.description.setText(photo.getTitle());
        }
        // The avatar is shown only after the main image is ready.
        holder.profilePhoto.setVisibility(View.VISIBLE);

        return false;
    }

}
