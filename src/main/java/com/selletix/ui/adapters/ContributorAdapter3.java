/*
 * Shows contributor icons for one album in a horizontal list. Each entry with a non-empty email
 * gets a circular thumbnail that opens an email on tap. An entry with a null or empty email
 * becomes a "+N" count icon built from a text avatar, and tapping it opens the album info screen.
 * totalCount is the contributor count before any trimming, which lets the count icon report how
 * many contributors are not shown.
 */
package com.selletix.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.selletix.hindsites.R;
import com.selletix.restful.model.User;
import com.selletix.utils.FileUtils;
import com.selletix.utils.StringUtils;

import java.io.File;
import java.util.List;

public class ContributorAdapter3 extends RecyclerView.Adapter<ContributorViewHolder2> {

	private final List<User> contributors;
	private final Context context;
	final Activity activity;
	/**
	 * Contributor count before trimming; it is used only for the count icon's number.
	 */
	private final int totalCount;
	String albumId;

	@Override
	public ContributorViewHolder2 onCreateViewHolder(ViewGroup parent, int viewType) {
		return createContributorHolder(parent, viewType);
	}

	@Override
	public void onBindViewHolder(ContributorViewHolder2 holder, int position) {
		bindContributor(holder, position);
	}

	public ContributorAdapter3(Context context, List<User> contributors, int totalCount, Activity activity, String albumId) {
		super();
		this.totalCount = totalCount;
		this.context = context;
		this.contributors = contributors;
		this.activity = activity;
		this.albumId = albumId;
	}

	public ContributorViewHolder2 createContributorHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		View roundImageView = inflater.inflate(R.layout.contributor_icon_item, parent, false);
		return new ContributorViewHolder2(this, roundImageView);
	}

	public void bindContributor(ContributorViewHolder2 holder, int position) {

		// Display the final icon
		if (StringUtils.isNullOrEmpty(contributors.get(position).getEmail())) {

			// Create an icon saying the number
			String iconText = Integer.toString(totalCount - contributors.size() + 1);
			String iconName = "+" + iconText;
			// FileUtils supplies a file path for the label. Glide loads that file from disk and
			// crops it to a circle, the same way as the faces.
			String finalIconPath = FileUtils.createTextAvatarPath(iconName, context);
			Glide.with(context)
					.load(new File(finalIconPath))
					.placeholder(R.drawable.placeholder_for_contact)
					.bitmapTransform(new com.bumptech.glide.load.Transformation[]{new jp.wasabeef.glide.transformations.CropCircleTransformation(context)})
					.into(holder.iconView);

			holder.iconView.setOnClickListener(new ContributorAddClickListener(this));

		} else {

			// Load in the face
			User user = contributors.get(position);
			String thumbnailUrl = user.getThumbnailUrl();
			final String email = user.getEmail();

			// Display the icon image with the correct transformation
			Glide.with(context)
					.load(thumbnailUrl)
					.bitmapTransform(new com.bumptech.glide.load.Transformation[]{new jp.wasabeef.glide.transformations.CropCircleTransformation(context)})
					.placeholder(R.drawable.placeholder_for_contact)
					.into(holder.iconView);


			// Open email on click
			holder.iconView.setOnClickListener(new ContributorClickListener(this,email));
		}

	}

	@Override
	public int getItemCount() {
		return contributors.size();
	}
}
