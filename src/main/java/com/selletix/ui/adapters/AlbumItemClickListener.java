/*
 * Handles taps on an album cover by darkening the cover in the bound holder and then asking the
 * adapter to open the album by id.
 */
package com.selletix.ui.adapters;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.View;

class AlbumItemClickListener implements View.OnClickListener {
    final AlbumListAdapter adapter;
    final ContactViewHolder holder;
    final long albumId;

    AlbumItemClickListener(AlbumListAdapter adapter, ContactViewHolder holder, long albumId) {
        this.adapter = adapter;
        this.holder = holder;
        this.albumId = albumId;
    }

    @Override
    public void onClick(View v) {
        // MULTIPLY with gray darkens each pixel of the cover instead of replacing it.
        holder.coverPhoto.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
        adapter.openAlbum(albumId);
    }
}
