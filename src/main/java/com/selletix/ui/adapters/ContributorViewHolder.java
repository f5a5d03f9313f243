/*
 * Holds the views of one contributor chip row. Each view is looked up once per inflated layout, so
 * later binding code reads these fields instead of searching again.
 */
package com.selletix.ui.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selletix.hindsites.R;

public class ContributorViewHolder extends RecyclerView.ViewHolder {

	final ContributorAdapter adapter;

	protected final ImageView userImage;
	protected final TextView userName;
	protected final RelativeLayout chipLayout;
	protected final ImageView deleteButton;

	public ContributorViewHolder(ContributorAdapter adapter, View itemView) {
		super(itemView);

		this.adapter = adapter;
		
		userImage = (ImageView) itemView
				.findViewById(R.id.userImage);
		userName = (TextView) itemView
				.findViewById(R.id.userName);
		// Taps go to this inner layout, not to the whole item view.
		chipLayout = (RelativeLayout) itemView
				.findViewById(R.id.layoutChipOnClick);
		// The delete control is a separate image, so a tap on it can be told apart from a tap on
		// the chip.
		deleteButton = (ImageView) itemView
				.findViewById(R.id.deleteContributor);

	}
}
