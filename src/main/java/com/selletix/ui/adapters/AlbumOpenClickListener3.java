/*
 * Opens the album at the bound position through AlbumAdapter2.openAlbum with its key and name;
 * unlike the cover listener, it applies no dimming.
 */
package com.selletix.ui.adapters;

import android.view.View;

class AlbumOpenClickListener3 implements View.OnClickListener {

	final AlbumAdapter2 adapter;
	final int position;

	AlbumOpenClickListener3(AlbumAdapter2 adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		// Open the correct album
		adapter.openAlbum(adapter.albums.get(position).getAlbum().getKey(), adapter.albums.get(position).getAlbum().getName());

	}

}
