/*
 * Holds the views of one story_item row, found once per inflated layout. The adapter, its load
 * listeners and LikeClickListener then write to these fields directly. The fields are
 * package-visible for that reason, and the adapter back-reference stays with the row.
 */
package com.selletix.ui.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selletix.hindsites.R;

public class StoryViewHolder extends RecyclerView.ViewHolder {

	final StoryAdapter adapter;

	/**
	 * Bind gives this image a fixed size and a placeholder before the Glide target loads into it.
	 */
	protected final ImageView storyImage;
	protected final TextView caption;
	protected final TextView description;
	/**
	 * The load listeners make this avatar visible once the story image is ready. It also takes
	 * ProfileClickListener4.
	 */
	protected final ImageView profilePhoto;
	/**
	 * Shown only above the first photo of each calendar day.
	 */
	protected final TextView dateSeparator;
	protected final View divider;
	/**
	 * Its drawable reflects the like state, and LikeClickListener swaps it on each toggle.
	 */
	protected final ImageView likeIcon;
	protected final ImageView commentIcon;
	/**
	 * Shows the derived like number, and tapping it opens the likes dialog.
	 */
	protected final TextView likeCount;
	protected final TextView commentCount;
	
	

	
	public StoryViewHolder(StoryAdapter adapter, View itemView) {
		super(itemView);

		this.adapter = adapter;

		storyImage = (ImageView) itemView.findViewById(R.id.storyImage);
		caption = (TextView) itemView.findViewById(R.id.photoCaption);
		description = (TextView) itemView.findViewById(R.id.photoDescription);
		profilePhoto = (ImageView) itemView
				.findViewById(R.id.clickedByProfilePhoto);
		dateSeparator = (TextView) itemView.findViewById(R.id.dateSeparator);
		divider = itemView.findViewById(R.id.divider);
		likeIcon = (ImageView) itemView.findViewById(R.id.likeIcon);
		commentIcon = (ImageView) itemView.findViewById(R.id.commentIcon);
		likeCount = (TextView) itemView.findViewById(R.id.likeCount);
		commentCount = (TextView) itemView.findViewById(R.id.commentCount);

	}
}
