/*
 * Binds album list rows and wires each row's controls to click listeners that carry that album's
 * id. For each position it stores an image target for the cover, sets the name, and attaches
 * listeners for opening the album, its info, its viewers, sharing and the info dialog. Opening
 * goes through openAlbum, which both the cover listener and the photos area listener call.
 * setAlbums swaps the backing list.
 */
package com.selletix.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.selletix.ui.activity.MyAlbumsActivity;
import com.selletix.ui.custom_components.AlbumItem;

import java.util.List;

public class AlbumListAdapter extends AlbumAdapter {

    public AlbumListAdapter(Context context, Activity activity, List<AlbumItem> albums) {
        super(context, activity, albums);
    }

    @Override
    public void bindAlbumViewHolder(ContactViewHolder holder, int position) {
        GlideDrawableImageViewTarget target = new GlideDrawableImageViewTarget(holder.coverPhoto);
        // Keyed by position, so a later bind of the same position replaces the earlier target in
        // glideTargets.
        glideTargets.put(position, target);
        String name = albums.get(position).getName();
        long id = albums.get(position).getId();

        holder.albumName.setText(name);
        holder.coverPhoto.setOnClickListener(new AlbumItemClickListener(this, holder, id));
        holder.photosLayout.setOnClickListener(new OpenAlbumClickListener2(this, id));
        holder.contributorsLayout.setOnClickListener(new AlbumInfoClickListener(this, id));
        holder.viewersLayout.setOnClickListener(new ViewersClickListener(this, id));

        holder.shareButton.setOnClickListener(new ShareAlbumClickListener(this, id));
        holder.infoButton.setOnClickListener(new AlbumDialogClickListener(this, id));

        // Only rows whose public state equals 1 show the icon and get its listener; the GONE
        // branch keeps a recycled holder from showing an icon left over from an earlier row.
        if (albums.get(position).getPublicState() == 1) {
            holder.visibilityIcon.setVisibility(View.VISIBLE);
            holder.visibilityIcon.setOnClickListener(new PublicAlbumClickListener(this));
        } else {
            holder.visibilityIcon.setVisibility(View.GONE);
        }
    }

    void openAlbum(long albumId) {
        Intent intent = new Intent(context, MyAlbumsActivity.class);
        Bundle extras = new Bundle();
        int activityType = 1;
        extras.putInt("activityType", activityType);
        extras.putLong("albumID", albumId);
        intent.putExtras(extras);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    /**
     * Only the reference is replaced and nothing is notified, so the caller must trigger a refresh
     * for rows to change.
     */
    public void setAlbums(List<AlbumItem> albums) {
        this.albums = albums;
    }
}
