/*
 * Holds the single contributorIcon image of one contributor_icon_item row, found once so
 * ContributorAdapter3 can load a face or count icon into it and attach a click listener without
 * another lookup.
 */
package com.selletix.ui.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.selletix.hindsites.R;

public class ContributorViewHolder2 extends RecyclerView.ViewHolder {

	final ImageView iconView;
	final ContributorAdapter3 adapter;

	public ContributorViewHolder2(ContributorAdapter3 adapter, View roundImageView) {
		super(roundImageView);
		this.adapter = adapter;
		iconView = (ImageView) roundImageView.findViewById(R.id.contributorIcon);
	}
}
