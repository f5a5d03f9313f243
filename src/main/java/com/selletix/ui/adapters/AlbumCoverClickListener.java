/*
 * Handles a tap on an album card's cover. It darkens that holder's image with a gray MULTIPLY
 * filter, then asks the adapter to open the album at the position captured when the row was bound,
 * passing the album's key and name.
 */
package com.selletix.ui.adapters;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.View;

class AlbumCoverClickListener implements View.OnClickListener {

	final AlbumAdapter2 adapter;
	final AlbumViewHolder2 holder;
	final int position;

	AlbumCoverClickListener(AlbumAdapter2 adapter, AlbumViewHolder2 holder, int position) {
		this.adapter = adapter;
		this.holder = holder;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		// Dim photo when you open it
		holder.coverImage.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
		// Open the correct album
		adapter.openAlbum(adapter.albums.get(position).getAlbum().getKey(), adapter.albums.get(position).getAlbum().getName());

	}
}
