/*
 * Shows invitees as round thumbnails with a first-name label. Each bind loads the invitee's
 * thumbnail through Glide, cropped to a circle with a contact placeholder. It then attaches a
 * DiscoverClickListener holding the invitee's email, and finally sets or hides the name label. The
 * list passed to the constructor is kept as given and read on every bind and count.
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
import com.selletix.restful.model.Invitee;
import com.selletix.utils.StringUtils;

import java.util.List;

public class DiscoverAdapter extends RecyclerView.Adapter<DiscoverViewHolder> {

	private final List<Invitee> discoverList;
	private final Context context;
	/**
	 * Package-visible so DiscoverClickListener can pass it to composeEmail.
	 */
	final Activity activity;

	@Override
	public DiscoverViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createDiscoverHolder(parent, viewType);
	}

	@Override
	public void onBindViewHolder(DiscoverViewHolder holder, int position) {
		bindDiscover(holder, position);
	}

	public DiscoverAdapter(Context context, List<Invitee> discoverList, Activity activity) {
		super();
		this.context = context;
		this.discoverList = discoverList;
		this.activity = activity;
	}

	public DiscoverViewHolder createDiscoverHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		View roundImageView = inflater.inflate(R.layout.discover_icon_item, parent, false);
		return new DiscoverViewHolder(roundImageView);
	}

	public void bindDiscover(DiscoverViewHolder holder, int position) {

		Invitee invitee = discoverList.get(position);
		String thumbnailUrl = invitee.getThumbnailUrl();
		final String email = invitee.getEmail();

		// Display the icon image with the correct transformation
		Glide.with(context)
				.load(thumbnailUrl)
				.bitmapTransform(new com.bumptech.glide.load.Transformation[]{new jp.wasabeef.glide.transformations.CropCircleTransformation(context)})
				.placeholder(R.drawable.placeholder_for_contact)
				.into(holder.iconView);

		// Open email on click
		holder.iconView.setOnClickListener(new DiscoverClickListener(this,email));

		// Set firstname
		if (!StringUtils.isNullOrEmpty(invitee.getName())) {
			// The label is shown only when a name exists, and hidden otherwise.
			holder.nameView.setVisibility(View.VISIBLE);
			// Only the text before the first space is shown, so "Ana Lima" becomes "Ana"; a name
			// with no space is shown whole.
			String firstname = invitee.getName().split(" ")[0];
			holder.nameView.setText(firstname);
		} else {
			// The label is cleared as well as hidden so a recycled view keeps no name from its
			// previous invitee.
			holder.nameView.setText("");
			holder.nameView.setVisibility(View.GONE);
		}

	}

	@Override
	public int getItemCount() {
		return discoverList.size();
	}
}
