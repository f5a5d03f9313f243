/*
 * Backs a RecyclerView of album cards built from a list of AlbumItem2 entries. The constructor
 * sizes covers from the screen metrics into static fields that AlbumCardDialog also reads. Each
 * row goes through create (inflate album_item), then bind (name, a Glide target stored by
 * position, one click listener per control), then attach. On attach, loadAlbumDetails fills the
 * counts and loads the cover, but only if bind stored a target for that position. The listeners
 * either call back into openAlbum or read albums, context and activity directly.
 */
package com.selletix.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.selletix.db.AlbumDataSource;
import com.selletix.hindsites.R;
import com.selletix.restful.model.Album;
import com.selletix.ui.activity.GetAlbumBlobActivity;
import com.selletix.ui.custom_components.AlbumItem2;
import com.selletix.utils.PhotoLoader;
import com.selletix.utils.StringUtils;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

public class AlbumAdapter2 extends RecyclerView.Adapter<AlbumViewHolder2> {

	/**
	 * Screen-derived sizes shared by every instance and read by AlbumCardDialog. Each constructor
	 * call overwrites them, and they stay 0 until the first AlbumAdapter2 is built.
	 */
	static int imageWidth;
	static int imageHeight;
	static int maxIcons;

	final Context context;
	final Activity activity;
	List<AlbumItem2> albums;
	/**
	 * Cover targets keyed by adapter position. bindAlbum adds them, and loadAlbumDetails loads a
	 * cover only for a position found here.
	 */
	private HashMap<Integer, GlideDrawableImageViewTarget> imageTargets = new HashMap();

	@Override
	public AlbumViewHolder2 onCreateViewHolder(ViewGroup parent, int viewType) {
		return createAlbumHolder(parent,viewType);
	}

	@Override
	public void onBindViewHolder(AlbumViewHolder2 holder, int position) {
		bindAlbum(holder, position);
	}

	// Fill in the album details for the holder
	@Override
	public void onViewAttachedToWindow(AlbumViewHolder2 holder) {
		// Counts and the cover are filled when the row is attached, which comes after bindAlbum
		// has stored the target for its position.
		loadAlbumDetails(holder);
	}

	public AlbumAdapter2(Context context, Activity activity, List<AlbumItem2> albums) {
		super();
		this.albums = albums;
		this.context = context;
		this.activity = activity;
		final Resources resources = this.context.getResources();
		final DisplayMetrics metrics = resources.getDisplayMetrics();
		// Example: a 1080x1920 screen gives covers 1080 wide and 640 tall.
		imageWidth = metrics.widthPixels;
		imageHeight = metrics.heightPixels / 3;

		// The integer product is divided before the float conversion. With widthPixels 1080 and
		// density 3 this is 720, each icon slot is 120 px, and maxIcons becomes round(6) - 1 = 5.
		float dpWidth = metrics.widthPixels * 2 / 3;
		float paddingPx = 40 * metrics.density;
		maxIcons = Math.round(dpWidth/paddingPx) - 1;
	}

	public AlbumViewHolder2 createAlbumHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		View photoView = inflater.inflate(R.layout.album_item, parent, false);
		return new AlbumViewHolder2(this, photoView);
	}

	public void bindAlbum(AlbumViewHolder2 holder, int position) {

		// Load each ImageTarget once
		GlideDrawableImageViewTarget target = new GlideDrawableImageViewTarget(holder.coverImage);
		// A later bind at the same position replaces this entry, so loadAlbumDetails uses the
		// newest target for that position.
		imageTargets.put(position, target);

		// Load Album data
		String albumName = albums.get(position).getAlbum().getName();
		holder.nameText.setText(albumName);

		// Each listener keeps the position given at this bind and reads albums only when clicked.
		holder.coverImage.setOnClickListener(new AlbumCoverClickListener(this,holder,position));
		holder.photosLayout.setOnClickListener(new AlbumOpenClickListener3(this,position));
		holder.contributorsLayout.setOnClickListener(new AlbumInfoClickListener3(this,position));
		holder.viewersLayout.setOnClickListener(new ShowViewersClickListener2(this,position));
		holder.shareButton.setOnClickListener(new ShareAlbumClickListener2(this,position));
		holder.infoButton.setOnClickListener(new AlbumCardClickListener(this,position));

	}

	void openAlbum(String albumId, String albumName) {
		Intent i = new Intent(activity, GetAlbumBlobActivity.class);

		i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		// Add some data to the intent:

		Bundle bundle = new Bundle();
		// GetAlbumBlobActivity receives the album key under albumID and its name under albumName.
		bundle.putString("albumID",albumId);
		bundle.putString("albumName", albumName);
		i.putExtras(bundle);

		// NEW_TASK lets startActivity work when context is not an Activity; NO_ANIMATION, added
		// above, suppresses the transition.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(i);
	}


	@Override
	public int getItemCount() {
		return albums.size();
	}


	/**
	 * Uses the holder's current adapter position rather than the one bindAlbum saw, and does
	 * nothing when that position has no stored target.
	 */
	public void loadAlbumDetails(AlbumViewHolder2 holder) {

		// Load details
		int position = holder.getAdapterPosition();
		Album album = albums.get(position).getAlbum();

		// Load each photo only once
		if (imageTargets.containsKey(position)) {
			GlideDrawableImageViewTarget target = imageTargets.get(holder.getAdapterPosition());

			// Load the cover photo
			String coverUrl = album.getCoverPhoto();

			// The datasource is opened before the counts are set and is closed in finally. It is
			// therefore closed even after an SQLException, which is only printed.
			AlbumDataSource datasource = AlbumDataSource.getInstance(context);
			try {
				datasource.open();
				long numPhotos = albums.get(position).getPhotoCount();
				holder.photoCountText.setText(Long.toString(numPhotos));
				// The contributor count is the size of the album's contributor collection; the
				// viewer count comes from getNumberOfViewers.
				holder.contributorCountText.setText("" + album.getContributors().size());
				holder.viewerCountText.setText("" + album.getNumberOfViewers());

			} catch (SQLException e) {
				e.printStackTrace();
			} finally {
				datasource.close();
			}

			// The cover view is set to imageWidth by imageHeight so its size matches the
			// dimensions passed to the loader below.
			holder.coverImage.getLayoutParams().width = imageWidth;
			holder.coverImage.getLayoutParams().height = imageHeight;

			// A null or empty cover URL falls back to the bundled cover drawable at the same size.
			if (!StringUtils.isNullOrEmpty(coverUrl)) {
				PhotoLoader.loadPhoto(context, coverUrl, target, imageWidth, imageHeight);
			} else {
				Glide.with(context)
						.load(R.drawable.cover)
						.override(imageWidth, imageHeight)
						.into(target);
			}

		}

	}




}
