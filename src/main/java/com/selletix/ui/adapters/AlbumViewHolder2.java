/*
 * Holds the views of one album_item row, each looked up once by id. bindAlbum, loadAlbumDetails
 * and the click listeners reach them through this holder without searching the layout again. The
 * adapter assigns the text, sizes, images and listeners to these fields; the holder itself sets
 * none of them.
 */
package com.selletix.ui.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selletix.hindsites.R;

public class AlbumViewHolder2 extends RecyclerView.ViewHolder {

	/**
	 * These fields are protected final: set once in the constructor and then read by the adapter
	 * and listeners in this package.
	 */
	protected final ImageView coverImage;
	protected final TextView nameText;
	protected final TextView photoCountText;
	protected final TextView contributorCountText;
	protected final TextView viewerCountText;
	protected final ImageView shareButton;
	protected final ImageView infoButton;
	protected final RelativeLayout photosLayout;
	protected final RelativeLayout contributorsLayout;
	protected final RelativeLayout viewersLayout;
	final AlbumAdapter2 adapter;

	public AlbumViewHolder2(AlbumAdapter2 adapter, View albumView) {
		super(albumView);
		this.adapter = adapter;
		coverImage = (ImageView) albumView.findViewById(R.id.coverPhoto);
		nameText = (TextView) albumView.findViewById(R.id.albumName);
		photoCountText = (TextView) albumView.findViewById(R.id.numPhotos);
		shareButton = (ImageView) albumView.findViewById(R.id.shareAlbum);
		infoButton = (ImageView) albumView.findViewById(R.id.showInfo);
		contributorCountText = (TextView) albumView.findViewById(R.id.numContributors);
		viewerCountText = (TextView) albumView.findViewById(R.id.numViewers);
		photosLayout = (RelativeLayout) albumView.findViewById(R.id.layoutPhotos);
		contributorsLayout = (RelativeLayout) albumView.findViewById(R.id.layoutContributors);
		viewersLayout = (RelativeLayout) albumView.findViewById(R.id.layoutViewers);
	}
}
