/*
 * Shows one album's details in a titleless dialog: cover image, name, description, photo and
 * viewer counts, and a horizontal row of contributor icons. newInstance puts the AlbumItem2 into
 * the arguments as a Serializable and onCreate reads it back. onCreateView only looks up the
 * views, and onResume fills them, so every resume reloads the cover and rebuilds the contributor
 * adapter. Cover size and the icon limit come from AlbumAdapter2's static fields, and onDestroy
 * clears the last Glide target.
 */
package com.selletix.ui.adapters;

import android.app.DialogFragment;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.selletix.hindsites.R;
import com.selletix.restful.model.User;
import com.selletix.ui.custom_components.AlbumItem2;
import com.selletix.utils.HindSitesLogger;
import com.selletix.utils.PhotoLoader;
import com.selletix.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class AlbumCardDialog extends DialogFragment {

	TextView albumNameView;
	TextView albumDescriptionView;
	TextView photoCountView;
	TextView viewerCountView;
	ImageView coverView;
	ImageView settingsIcon;
	ImageView editIcon;
	AlbumItem2 album;
	RecyclerView contributorList;
	final HindSitesLogger logger = new HindSitesLogger(this.getClass().getSimpleName());

	/**
	 * Stores num under the key num and the album under the key album; onCreate reads the album
	 * back from these arguments.
	 */
	static AlbumCardDialog newInstance(int num, AlbumItem2 album) {
		AlbumCardDialog f = new AlbumCardDialog();
		Bundle args = new Bundle();
		args.putInt("num",num);
		args.putSerializable("album",album);
		f.setArguments(args);

		return f;
	}

	/**
	 * Created fresh on each onResume; onDestroy clears whichever target was made last.
	 */
	private GlideDrawableImageViewTarget coverTarget;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Fetch arguments from bundle
		album = (AlbumItem2) getArguments().getSerializable("album");

		// Specify the dialog style
		setStyle(DialogFragment.STYLE_NO_TITLE, R.style.StyleDialog);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with attachToRoot false because the dialog adds the returned view itself.
		View view = inflater.inflate(R.layout.fragment_album_card, container, false);

		albumNameView = (TextView) view.findViewById(R.id.albumName);
		albumDescriptionView = (TextView) view.findViewById(R.id.albumDescription);
		photoCountView = (TextView) view.findViewById(R.id.numPhotos);
		viewerCountView = (TextView) view.findViewById(R.id.numViewers);
		coverView = (ImageView) view.findViewById(R.id.coverPhoto);
		contributorList = (RecyclerView) view.findViewById(R.id.contributorList);
		editIcon = (ImageView) view.findViewById(R.id.editAlbumInfo);
		settingsIcon = (ImageView) view.findViewById(R.id.settingsIcon);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();

		coverTarget = new GlideDrawableImageViewTarget(coverView);

		// Set cover size
		logger.debug(" height " + AlbumAdapter2.imageHeight);
		// The cover takes AlbumAdapter2's screen-derived size, for example 1080 by 640 on a
		// 1080x1920 screen, and requestLayout applies the changed params.
		coverView.getLayoutParams().width = AlbumAdapter2.imageWidth;
		coverView.getLayoutParams().height = AlbumAdapter2.imageHeight;
		coverView.requestLayout();

		// Load the cover photo
		String coverUrl = album.getAlbum().getCoverPhoto();

		// Load cover image into view
		if (!StringUtils.isNullOrEmpty(coverUrl)) {
			// Both cover loads go through the application context and use the same override size.
			PhotoLoader.loadPhoto(getActivity().getApplicationContext(), coverUrl, coverTarget, AlbumAdapter2.imageWidth, AlbumAdapter2.imageHeight);
		} else {
			Glide.with(getActivity().getApplicationContext())
					.load(R.drawable.cover)
					.override(AlbumAdapter2.imageWidth, AlbumAdapter2.imageHeight)
					.into(coverTarget);
		}

		// Load text fields
		String description = album.getAlbum().getDescription();
		String title = album.getAlbum().getName();
		long photoCount = album.getPhotoCount();
		long viewerCount = album.getAlbum().getNumberOfViewers();
		List<User> contributors = new ArrayList<User>(album.getAlbum().getContributors());

		albumNameView.setText(title);
		albumDescriptionView.setText(description);

		// The singular form is used only for exactly 1, so 0 gives "0 photos, " and 1 gives "1
		// photo, ". The viewer label below follows the same rule.
		if (photoCount != 1) {
			photoCountView.setText(Long.toString(photoCount) + " photos, " );
		} else {
			photoCountView.setText(Long.toString(photoCount) + " photo, " );
		}

		if (viewerCount != 1) {
			viewerCountView.setText(Long.toString(viewerCount) + " viewers" );
		} else {
			viewerCountView.setText(Long.toString(viewerCount) + " viewer" );
		}

		// Tapping the cover opens the album info screen. The settings and edit icons are hidden in
		// this card.
		coverView.setOnClickListener(new AlbumCardInfoClickListener(this));
		settingsIcon.setVisibility(View.GONE);
		editIcon.setVisibility(View.GONE);

		// Set up contributors
		int maxIcons = AlbumAdapter2.maxIcons;
		logger.debug("Max icons " + maxIcons);
		// totalCount is taken before trimming so ContributorAdapter3 can show how many
		// contributors are not drawn.
		int totalCount = contributors.size();

		// Trims only when more than maxIcons + 1 remain. It keeps the first maxIcons and appends a
		// blank User as the count icon. With maxIcons 5, nine contributors become five plus the
		// blank. This changes only a copy, not the album's own list.
		if (contributors.size() > maxIcons + 1) {
			while (contributors.size() > maxIcons) {
				contributors.remove(maxIcons);
			}
			contributors.add(new User());
		}

		// Icons are laid out left to right in a single row.
		contributorList.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
		// The adapter gets the trimmed list, the untrimmed count and the album key, which the
		// count icon's click uses.
		ContributorAdapter3 adapter = new ContributorAdapter3(getActivity().getApplicationContext(), contributors, totalCount, getActivity(), album.getAlbum().getKey());
		contributorList.setAdapter(adapter);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// coverTarget is null if onResume never ran. Glide.clear cancels any pending load into the
		// target.
		if (coverTarget != null) {
			Glide.clear(coverTarget);
		}

	}

}
