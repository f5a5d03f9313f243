/*
 * Adapts a list of Photo items for an album's photo views. The constructor derives a cell width of
 * one third of the screen width less 8 dp, plus a 32 dp spacing value. createGalleryHolder
 * inflates gallery_image_item into a GalleryViewHolder2, and onBindViewHolder casts each holder to
 * that type before passing it to bindGalleryImage.
 */
package com.selletix.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selletix.db.Photo;
import com.selletix.hindsites.R;

import java.util.List;

public class GalleryAdapter3 extends RecyclerView.Adapter {

	protected List<Photo> items;
	protected final Context context;

	protected final int itemWidth;
	protected final int spacing;
	protected final Activity activity;
	protected final long albumId;
	protected boolean enabled;

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createGalleryHolder(parent,viewType);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The cast holds because createGalleryHolder is the only source of holders for this
		// adapter.
		bindGalleryImage((GalleryViewHolder2)holder, position);
	}

	public GalleryAdapter3(Context context, List<Photo> items, long albumId, boolean enabled, Activity activity) {
		this.context = context;
		this.activity = activity;
		this.items = items;
		this.albumId = albumId;
		this.enabled = enabled;

		final Resources resources = this.context.getResources();
		final DisplayMetrics metrics = resources.getDisplayMetrics();
		int dpAsPixels = Math.round(8 * metrics.density);

		// Example: with widthPixels 1080 and density 3, dpAsPixels is 24, itemWidth is (1080 - 24)
		// / 3 = 352, and spacing is 96.
		itemWidth = (metrics.widthPixels - dpAsPixels) / 3;

		spacing = (int)(32 * metrics.density);
	}

	public GalleryViewHolder2 createGalleryHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		View photoView = inflater.inflate(R.layout.gallery_image_item, parent, false);
		return new GalleryViewHolder2(null, photoView);
	}

	@Override
	public int getItemViewType(int position) {
		// Returning the position makes every row its own view type. RecyclerView then reuses a
		// holder only for the same position and creates a new one for every other position.
		return position;
	}

	public void bindGalleryImage(GalleryViewHolder2 holder, int position) {
	}

	@Override
	public int getItemCount() {
		return items.size();
	}
}
