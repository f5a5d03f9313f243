/*
 * Fills a feed row's texts once Glide delivers the main image: the caption, the description and
 * divider only for a non-empty description, and the avatar's visibility. Both callbacks return
 * false, so Glide still applies the result or error to the target itself.
 */
package com.selletix.ui.adapters;

import android.view.View;

import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.selletix.restful.model.Photo;
import com.selletix.utils.StringUtils;

class StoryImageLoadListener implements RequestListener<String, GlideDrawable> {

    final FeedViewHolder holder;
    final StoryFeedAdapter adapter;
    final Photo photo;

    StoryImageLoadListener(StoryFeedAdapter adapter, FeedViewHolder holder, Photo photo) {
        this.adapter = adapter;
        this.holder = holder;
        this.photo = photo;
    }

    @Override
    public boolean onException(Exception e, String s, Target<GlideDrawable> target, boolean isFirstResource) {
        return false;
    }

    @Override
    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {

        // Caption width leaves 48 dp for padding, e.g. 1080 - 144 = 936 px at density 3.
        int widthWithPadding = adapter.metrics.widthPixels - (int)(48 * adapter.metrics.density);
        holder.caption.setMaxWidth(widthWithPadding);
        holder.caption.setText(photo.getCaption());

        // Hidden first so a reused holder does not keep the previous photo's description.
        holder.description.setVisibility(View.GONE);
        holder.divider.setVisibility(View.GONE);

        if (!StringUtils.isNullOrEmpty(photo.getDescription())) {
            holder.description.setVisibility(View.VISIBLE);
            holder.divider.setVisibility(View.VISIBLE);
            holder.description.setText(photo.getDescription());
        }

        holder.profilePhoto.setVisibility(View.VISIBLE);

        return false;
    }
}
