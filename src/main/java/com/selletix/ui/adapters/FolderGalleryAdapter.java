/*
 * Shows local image folders as a two-column grid of square covers, each with its name and image
 * count. Binding happens in two steps. onBindViewHolder sizes the cover and registers a Glide
 * target under the position. onViewAttachedToWindow loads the cover and sets the texts and click
 * listener only if that position has a target. onViewRecycled cancels the load and removes the
 * target.
 */
package com.selletix.ui.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.selletix.hindsites.R;
import com.selletix.ui.custom_components.LocalImage;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FolderGalleryAdapter extends RecyclerView.Adapter<FolderViewHolder> {

    private List<LocalImage> folders = new ArrayList<LocalImage>();
    /**
     * Glide targets keyed by bind position; an entry is what allows bindFolder to fill that
     * position.
     */
    private HashMap<Integer, GlideDrawableImageViewTarget> folderTargets = new HashMap<>();

    Context context;
    long albumId;
    /**
     * Side of each square cover in pixels. Example: a 1080 px wide screen at density 3 gives (1080
     * - 24) / 2 = 528.
     */
    private final int itemSize;

    @Override
    public FolderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createFolderViewHolder(parent, viewType);
    }

    @Override
    public void onViewRecycled(FolderViewHolder holder) {
        releaseFolder(holder);
    }

    @Override
    public void onBindViewHolder(FolderViewHolder holder, int position) {
        initFolderView(holder, position);
    }

    @Override
    public void onViewAttachedToWindow(FolderViewHolder holder) {
        bindFolder(holder);
    }

    public FolderGalleryAdapter(Context context, long albumId) {
        this.context = context;
        this.albumId = albumId;
        final DisplayMetrics metrics = this.context.getResources().getDisplayMetrics();
        // two columns with a small gap between them
        itemSize = (metrics.widthPixels - Math.round(metrics.density * 8)) / 2;
    }

    public void setFolders(List<LocalImage> folders) {
        // A null or empty list clears the current list in place. That list is the caller's own
        // list when an earlier call stored it, so that list is emptied too.
        if (folders != null && folders.size() > 0)
            this.folders = folders;
        else
            this.folders.clear();
        notifyDataSetChanged();
    }

    public FolderViewHolder createFolderViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hindsites_custom_gallery_folder_item, parent, false);
        return new FolderViewHolder(this, view);
    }

    public void initFolderView(FolderViewHolder holder, int position) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemSize, itemSize);
        holder.cover.setLayoutParams(params);

        GlideDrawableImageViewTarget imageTarget = new GlideDrawableImageViewTarget(holder.cover);
        // Keyed by the bind position so bindFolder can find this target when the holder is
        // attached.
        folderTargets.put(position, imageTarget);
    }

    public void bindFolder(FolderViewHolder holder) {
        // The current adapter position must equal the position used in initFolderView for the
        // lookup to succeed. A holder with no registered target is left unchanged.
        int position = holder.getAdapterPosition();
        if (folderTargets.containsKey(position)) {
            LocalImage folder = folders.get(position);

            GlideDrawableImageViewTarget imageTarget = folderTargets.get(position);

            Glide.with(context)
                    .load(new File(folders.get(position).cover.path))
                    .override(itemSize, itemSize)
                    .centerCrop()
                    .into(imageTarget);

            holder.name.setText(folder.name);
            // Appending an empty string turns the count into text; setText with a bare int would
            // treat it as a string resource ID.
            holder.photoCount.setText((folder.images.size() + ""));

            holder.cover.setOnClickListener(new FolderClickListener(this, folder));
        }
    }

    /**
     * Cancels the cover load for this holder's cover view and drops its target; nothing happens if
     * none is registered.
     */
    public void releaseFolder(FolderViewHolder holder) {
        // Matches by cover view instead of by position. The iterator's remove allows deleting
        // entries during the walk.
        Iterator<Map.Entry<Integer, GlideDrawableImageViewTarget>> it = folderTargets.entrySet().iterator();
        while (it.hasNext()) {
            GlideDrawableImageViewTarget target = it.next().getValue();
            if (target.getView() == holder.cover) {
                Glide.clear(target);
                it.remove();
            }
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }
}
