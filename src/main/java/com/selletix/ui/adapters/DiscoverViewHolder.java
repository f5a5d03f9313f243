/*
 * Holds the round icon and the name label of one discover_icon_item row, found once by id. The
 * icon uses the contributorIcon id, the same id the contributor row uses for its image.
 */
package com.selletix.ui.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selletix.hindsites.R;

public class DiscoverViewHolder extends RecyclerView.ViewHolder {

	final ImageView iconView;
	final TextView nameView;

	public DiscoverViewHolder(View roundImageView) {
		super(roundImageView);
		iconView = (ImageView) roundImageView.findViewById(R.id.contributorIcon);
		nameView = (TextView) roundImageView.findViewById(R.id.name);
	}
}
