/*
 * Shows a feed of story photos in a RecyclerView and keeps their like and comment counts current.
 * Work on each row is split. Binding resets the row, draws the date separator, counts and like
 * icon, and stores new Glide targets per position. Attaching starts the image loads and wires the
 * other click listeners, but only for positions found in those maps. Recycling clears the targets
 * and removes them. The package's listener classes read context, albumId, fragment, displayMetrics
 * and lastClickTime from here. updateCommentCount and updateLikeCount change the held list and
 * redraw every row.
 */
package com.selletix.ui.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.selletix.db.AlbumDataSource;
import com.selletix.db.Photo;
import com.selletix.hindsites.R;
import com.selletix.tasks.LoadPhotoLikesTask;
import com.selletix.ui.activity.MyAlbumsCommentsActivity;
import com.selletix.ui.custom_components.ContactItem;
import com.selletix.utils.FileUtils;
import com.selletix.utils.NetworkUtils;
import com.selletix.utils.StringUtils;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class StoryAdapter extends RecyclerView.Adapter {
	
	/**
	 * This one value throttles like taps for all rows together, because every LikeClickListener
	 * reads and writes it.
	 */
	long lastClickTime = 0;
	final Context context;
	private List<Photo> items;

	private final long clickDelayMillis = 500;
	/**
	 * Passed on unchanged to the carousel screen in CarouselClickListener2.
	 */
	final long albumId;
	final Fragment fragment;
	/**
	 * The load listeners also read this to cap caption width.
	 */
	final DisplayMetrics displayMetrics;

	private final int imageWidth;
	private final int imageHeight;
	private final int avatarSize;

	/**
	 * Filled in bindStoryViewHolder under the bound position and read on attach. Entries are
	 * removed and cleared on release under the key from holder.getLayoutPosition().
	 */
	private HashMap<Integer, GlideDrawableImageViewTarget> imageTargets = new HashMap<Integer, GlideDrawableImageViewTarget>();
	/**
	 * Profile-avatar targets, keyed and released the same way as imageTargets.
	 */
	private HashMap<Integer, GlideDrawableImageViewTarget> profileTargets = new HashMap<Integer, GlideDrawableImageViewTarget>();

	public StoryAdapter(Context context, List<Photo> items, long albumId,
			Fragment fragment) {
		// The list is stored as given, so updateCommentCount and updateLikeCount write into the
		// caller's list too.
		super();
		this.context = context;
		this.items = items;
		this.albumId = albumId;
		this.fragment = fragment;
		displayMetrics = context.getResources().getDisplayMetrics();
		// The story image box is the full screen width and half the screen height.
		imageWidth = (displayMetrics.widthPixels);
		imageHeight = (displayMetrics.heightPixels / 2);
		// Avatars are 32 dp square, for example 64 px at density 2.
		avatarSize = (int) (32 * displayMetrics.density);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createStoryViewHolder(parent, viewType);
	}

	@Override
	public void onViewRecycled(RecyclerView.ViewHolder holder) {
		releaseStoryViewHolder((StoryViewHolder) holder);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindStoryViewHolder((StoryViewHolder) holder, position);
	}

	@Override
	public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
		attachStoryViewHolder((StoryViewHolder) holder);
	}

	/**
	 * The second argument is the view type, despite its name. It is ignored, and every row
	 * inflates story_item.
	 */
	public StoryViewHolder createStoryViewHolder(ViewGroup parent, int position) {
		final View view = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.story_item, parent, false);
		return new StoryViewHolder(this, view);
	}

	/**
	 * Each bind creates new targets and replaces any earlier entry for this position. Counts and
	 * the like state come from the stored photo, looked up by the owner id of the in-memory item.
	 */
	public void bindStoryViewHolder(StoryViewHolder holder, int position) {

		GlideDrawableImageViewTarget imageTarget = new GlideDrawableImageViewTarget(holder.storyImage);
		imageTargets.put(position, imageTarget);
		GlideDrawableImageViewTarget profileImageTarget = new GlideDrawableImageViewTarget(
				holder.profilePhoto);
		profileTargets.put(position, profileImageTarget);

		AlbumDataSource albumDataSource = AlbumDataSource.getInstance(context);
		try {
			albumDataSource.open();
			Photo photo = albumDataSource.getPhoto(items.get(
					position).getOwnerId());
			// getAlbumId is used as a timestamp in milliseconds both here and for the previous
			// item.
			long storyDate = photo.getAlbumId();

			// The date separator is only shown above the first photo of each day
			if (position == 0) {
				holder.dateSeparator.setVisibility(View.VISIBLE);
				holder.dateSeparator.setText(StringUtils.formatDate(storyDate,
						"dd MMM yyyy"));
			} else {
				// Year and day of year are compared in the default time zone. Two photos at 09:00
				// and 23:00 on one day hide the separator. Photos on either side of midnight show
				// it, and so do equal days in different years.
				Calendar calendarStory = Calendar.getInstance();
				calendarStory.setTimeInMillis(storyDate);
				long prevTime = items.get(position - 1).getAlbumId();
				Calendar calendarPrev = Calendar.getInstance();
				calendarPrev.setTimeInMillis(prevTime);
				if ((calendarStory.get(Calendar.YEAR) == calendarPrev
						.get(Calendar.YEAR))
						&& (calendarStory.get(Calendar.DAY_OF_YEAR) == calendarPrev
								.get(Calendar.DAY_OF_YEAR))) {
					// Both branches set visibility, because a recycled holder may still show the
					// separator from its last row.
					holder.dateSeparator.setVisibility(View.GONE);
				} else {
					holder.dateSeparator.setVisibility(View.VISIBLE);
					holder.dateSeparator.setText(StringUtils.formatDate(
							photo.getAlbumId(), "dd MMM yyyy"));

				}
			}

			// The final size is set before any load, so the grey box already takes the image's
			// space. The caption and description are cleared until a load listener fills them.
			holder.storyImage.getLayoutParams().height = imageHeight;
			holder.storyImage.getLayoutParams().width = imageWidth;
			holder.storyImage.setImageDrawable(new ColorDrawable(0xFFEEEEEE));
			holder.caption.setText("");
			holder.description.setText("");

			// Show number of comments
			holder.commentCount.setText(String.valueOf(photo.getEndTime()));

			// Like icon
			if (photo.getShareCount() == 0) { // liked = false
				holder.likeIcon.setImageDrawable(context.getResources()
						.getDrawable(R.drawable.ic_favorite_border_white_24dp));
			} else {
				holder.likeIcon.setImageDrawable(context.getResources()
						.getDrawable(R.drawable.ic_favorite_red_24dp));
			}

			// Show number of likes
			holder.likeCount
					.setText(String.valueOf(photo.getStartTime()
							+ photo.getShareCount() - photo.getCommentCount()));

			// Only the like listener is set during bind. The comment, likes, carousel and profile
			// listeners are set on attach.
			holder.likeIcon.setOnClickListener(new LikeClickListener(this,
					photo, holder));

		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			albumDataSource.close();
		}
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	public void setItems(List<Photo> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	/**
	 * The key comes from the layout position. When no target is stored under it, nothing is
	 * cleared. Glide.clear cancels any pending load into that target and frees its resource.
	 */
	public void releaseStoryViewHolder(StoryViewHolder holder) {

		int position = holder.getLayoutPosition();
		if (imageTargets.containsKey(position)) {
			Glide.clear(imageTargets.get(position));
			imageTargets.remove(position);
		}

		if (profileTargets.containsKey(position)) {
			Glide.clear(profileTargets.get(position));
			profileTargets.remove(position);
		}
	}

	public void attachStoryViewHolder(StoryViewHolder holder) {
		// Unlike bind, this uses the adapter position, which is also the key for reading both
		// target maps.
		int position = holder.getAdapterPosition();
		final Photo photo = items.get(position); 

		// Image loading and the listeners below run only when bind stored a target for this
		// position.
		if (imageTargets.containsKey(position)) {
			holder.commentCount
			.setOnClickListener(new CommentCountClickListener(this, photo));

			holder.commentIcon
			.setOnClickListener(new CommentIconClickListener2(this,
					photo));
	holder.likeCount
			.setOnClickListener(new LikesClickListener(this, photo));

    final GlideDrawableImageViewTarget imageTarget = imageTargets.get(holder.getAdapterPosition());
    File file = null;
    // A local thumbnail is used only when its path is local and the file exists. Otherwise the
    // remote location is loaded.
    if (FileUtils.isLocalFile(photo.getThumbnailUrl())) {
        file = new File(photo.getThumbnailUrl());
    }
    if (file != null && file.exists()) {
        final PhotoFileLoadListener listener = new PhotoFileLoadListener(this, holder, photo);
        // The image is scaled and cropped to the same box bind set, so the decoded bitmap fits the
        // view exactly.
        Glide.with(context).load(file).override(imageWidth, imageHeight)
                .centerCrop()
                .listener(listener)
                .placeholder(new ColorDrawable(Color.WHITE))
                .into(imageTarget);
    } else {
        final PhotoUrlLoadListener listener = new PhotoUrlLoadListener(this, holder, photo);
        Glide.with(context).load(photo.getLocation()).override(imageWidth, imageHeight)
                .centerCrop()
                .listener(listener)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .placeholder(new ColorDrawable(Color.WHITE))
                .into(imageTarget);
    }

	// The row position becomes the carousel's start index.
	holder.storyImage
			.setOnClickListener(new CarouselClickListener2(this,

					position));
		}

		if (profileTargets.containsKey(position)) {
			// The photo's timestamp is used as the id of the user whose avatar is shown.
			final long clickedById = photo.getTimestamp();
			AlbumDataSource albumDataSource = AlbumDataSource
					.getInstance(context);
			try {
				albumDataSource.open();

				String url = albumDataSource.getUser(clickedById).getDescription();
				// Without a stored picture, an image is built from the first letter of the name
				if (StringUtils.isNullOrEmpty(url)) {
					String imageUrl = albumDataSource.getUser(clickedById).getName();
					// For example, a name such as "Maya" yields "M", and an empty name yields "".
					// The generated path is saved, so later attaches take the stored-URL branch.
					url = FileUtils.createTextAvatarPath(imageUrl.isEmpty() ? "" : imageUrl.substring(0, 1),
							context);
					albumDataSource.setUserProfilePhotoPath(clickedById, url);
				}

				final GlideDrawableImageViewTarget imageTarget = profileTargets.get(position);

				File file = null;
				// Any path judged local is loaded as a File without checking that it exists,
				// unlike the story image.
				if (FileUtils.isLocalFile(url)) {
					file = new File(url);
				}

				if (file != null) {
					Glide.with(context).load(file).placeholder(R.drawable.placeholder_for_contact)
                            .override(avatarSize, avatarSize)
							.centerCrop().bitmapTransform(new Transformation[]{new CropCircleTransformation(context)})
							.into(imageTarget);
				} else {
					// Both branches apply the same placeholder, 32 dp size and circular crop.
					Glide.with(context).load(url).override(avatarSize, avatarSize)
							.placeholder(R.drawable.placeholder_for_contact).centerCrop()
							.bitmapTransform(new Transformation[]{new CropCircleTransformation(context)})
							.into(imageTarget);
				}

				// The listener keeps this data source instance and queries the user when tapped.
				holder.profilePhoto.setOnClickListener(new ProfileClickListener4(this, albumDataSource, clickedById));


			} catch (SQLException e) {
				e.printStackTrace();
			} finally {
				albumDataSource.close();
			}
		}
	}

	/**
	 * Needs a network. Starting through the fragment sends the result, with request code 0, to
	 * that fragment.
	 */
	void openComments(Photo photo) {
		if (NetworkUtils.isNetworkAvailable(context)) {
			Intent intent = new Intent(context, MyAlbumsCommentsActivity.class);
			intent.putExtra("photo", photo);
			fragment.startActivityForResult(intent, 0);
		} else {
			Toast.makeText(context, R.string.toast_no_internet,
					Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * The dialog opens with an empty list and a loading panel. LoadPhotoLikesTask gets those
	 * views, and the dialog, to fill them in.
	 */
	void showLikes(Photo photo) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_show_likes, null);
		RecyclerView recyclerView = (RecyclerView) view
				.findViewById(R.id.likeUserList);
		recyclerView.setLayoutManager(new LinearLayoutManager(context));
		TextView message = (TextView) view.findViewById(R.id.message);
		ArrayList<ContactItem> dataList = new ArrayList<ContactItem>();
		RelativeLayout loadingPanel = (RelativeLayout) view
				.findViewById(R.id.loadingPanel);
		recyclerView.setAdapter(new LikesAdapter(dataList, context, fragment
				.getActivity()));

		AlertDialog.Builder builder = new AlertDialog.Builder(
				fragment.getActivity(), R.style.StyleDialog);
		builder.setTitle("Likes").setView(view).setCancelable(true);

		AlertDialog alertDialog = builder.create();
		// Gravity and height are set on the window's own attributes before show, so the dialog
		// sits at the bottom and takes half the screen height.
		WindowManager.LayoutParams params = alertDialog.getWindow().getAttributes();
		params.gravity = Gravity.BOTTOM;
		params.height = displayMetrics.heightPixels / 2;

		alertDialog.show();

		// Unlike the like and unlike tasks, this fetch runs on the thread pool, in parallel with
		// other tasks.
		new LoadPhotoLikesTask(fragment, photo.getCaption(), recyclerView,
				message, loadingPanel, fragment.getActivity(), alertDialog)
				.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

	}

	/**
	 * Finds the item with this owner id, and -1 means none, so nothing changes. increment adds 1
	 * and decrement subtracts 1, in the data source and in memory. Otherwise numberOfComments is
	 * set in memory only. For example, 4 becomes 5 on increment.
	 */
	public void updateCommentCount(long ownerId, boolean increment, boolean decrement,
			long numberOfComments) {
		// Scans the whole list with no early exit. index ends as indexOf of the last photo with a
		// matching owner id.
		int index = -1;
		for (Photo photo : items) {
			index = photo.getOwnerId() == ownerId ? items.indexOf(photo)
					: index;
		}

		if (index != -1) {
			Photo photo = items.get(index);
			// getEndTime holds number_of_comments.
			long commentCount = photo.getEndTime();

			// If increment and decrement are both true, increment wins, and numberOfComments is
			// used only when both are false.
			if (increment) {
				AlbumDataSource albumDataSource = AlbumDataSource
						.getInstance(context);
				try {
					albumDataSource.open();
					albumDataSource.setPhotoNumberOfComments(ownerId, commentCount + 1);
				} catch (SQLException e) {
					e.printStackTrace();
				} finally {
					albumDataSource.close();
				}
				photo.setEndTime(commentCount + 1);
				items.set(index, photo);
				// notifyDataSetChanged rebinds every row, not only the changed one.
				notifyDataSetChanged();
			} else if (decrement) {
				AlbumDataSource albumDataSource = AlbumDataSource
						.getInstance(context);
				try {
					albumDataSource.open();
					albumDataSource.setPhotoNumberOfComments(ownerId, commentCount - 1);
				} catch (SQLException e) {
					e.printStackTrace();
				} finally {
					albumDataSource.close();
				}
				// Subtracts 1 from the in-memory count to match the value just written to the data
				// source.
				photo.setEndTime(commentCount - 1);
				items.set(index, photo);
				notifyDataSetChanged();
			} else {
				photo.setEndTime(numberOfComments);
				items.set(index, photo);
				notifyDataSetChanged();
			}

		}

	}

	/**
	 * Sets startTime (number_of_likes) to likeCount, and shareCount (is_liked_local) to 1 when
	 * isLiked or 0 otherwise. This happens in memory only, and unknown owner ids change nothing.
	 */
	public void updateLikeCount(long ownerId, long likeCount,
			boolean isLiked) {
		// The same full scan as updateCommentCount. No matching owner id leaves index at -1, and
		// nothing changes.
		int index = -1;
		for (Photo photo : items) {
			index = photo.getOwnerId() == ownerId ? items.indexOf(photo)
					: index;
		}

		if (index != -1) {
			Photo photo = items.get(index);

			photo.setStartTime(likeCount);

			if (isLiked) {
				photo.setShareCount(1);
			} else {
				photo.setShareCount(0);
			}
			items.set(index, photo);
			// Every visible row is rebound after the single item changes.
			notifyDataSetChanged();
		}

	}

}
