/*
 * Glide listener for covers loaded from a string source. When the image is ready, it shows the
 * profile icon and one badge chosen from the photo's rating.
 */
package com.selletix.ui.adapters;

import android.view.View;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

class CoverUrlLoadListener
        implements RequestListener<String, GlideDrawable> {

    final ContributorAdapter2 adapter;
    final GalleryViewHolder2 holder;
    final int position;

    CoverUrlLoadListener(ContributorAdapter2 adapter, GalleryViewHolder2 holder, int position) {

        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {

        // Returning false leaves failure handling to Glide, and the badges stay hidden.
        return false;
    }

    @Override
    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target,
            boolean isFromMemoryCache, boolean isFirstResource) {
        holder.getClickedByProfile().setVisibility(View.VISIBLE);

        // A rating of exactly 1 shows the synced tick; any other value shows the posted clock. The
        // lookup uses the position captured at bind time.
        if (adapter.items.get(position).getRating() == 1) {
            holder.getSyncedTick().setVisibility(View.VISIBLE);
            holder.getPostedClock().setVisibility(View.GONE);
        } else {
            holder.getSyncedTick().setVisibility(View.GONE);
            holder.getPostedClock().setVisibility(View.VISIBLE);
        }
        // Returning false lets Glide still set the drawable on the target.
        return false;
    }
}
