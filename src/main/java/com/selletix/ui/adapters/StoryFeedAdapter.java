/*
 * Feeds a vertical story of album photos into a RecyclerView, one row per Photo, with image,
 * uploader avatar, date header, caption, and like and comment controls. The work is split over the
 * holder lifecycle. onBindViewHolder resets the row and registers image and avatar Glide targets
 * under the position. onViewAttachedToWindow starts the loads and wires the listeners only for
 * registered positions. onViewRecycled and clearImages cancel the loads and drop the targets. The
 * listener classes read this adapter's context, fragment, albumId, metrics and shared click
 * timestamp, and call back into openComments and showLikes.
 */
package com.selletix.ui.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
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

import jp.wasabeef.glide.transformations.CropCircleTransformation;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.selletix.hindsites.R;
import com.selletix.tasks.LoadPhotoLikesTask;
import com.selletix.ui.activity.FeedCommentsActivity;
import com.selletix.ui.album.StoryFragment;
import com.selletix.ui.custom_components.ContactItem;
import com.selletix.restful.model.Photo;
import com.selletix.utils.NetworkUtils;
import com.selletix.utils.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class StoryFeedAdapter extends RecyclerView.Adapter<FeedViewHolder> {

    /**
     * Image and avatar targets keyed by bind position. An entry is what lets bindStoryListeners
     * load that position; releaseViewHolder and clearImages cancel loads through these entries.
     */
    private HashMap<Integer, GlideDrawableImageViewTarget> imageTargets = new HashMap<Integer, GlideDrawableImageViewTarget>();
    private HashMap<Integer, GlideDrawableImageViewTarget> profileTargets = new HashMap<Integer, GlideDrawableImageViewTarget>();

    private final StoryFragment owner;
    /**
     * Held by reference; updateCommentCount and updateLikeState change its Photo objects directly.
     */
    private List<Photo> photos;
    private final int imageWidth;
    private final int imageHeight;
    /**
     * Avatar edge in pixels: 32 dp, which is 96 px at density 3.
     */
    private final int iconSize;

    /**
     * Package-visible so the listener classes can read these fields.
     */
    final String albumId;
    final DisplayMetrics metrics;
    Fragment fragment;
    final Context context;

    /**
     * Debounce window and time of the last accepted like tap, in elapsedRealtime milliseconds,
     * shared by every LikeToggleListener of this adapter.
     */
    final long clickIntervalMs = 500;
    long lastClickTime = 0;

    @Override
    public FeedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createStoryViewHolder(parent, viewType);
    }

    @Override
    public void onViewRecycled(FeedViewHolder holder) {
        releaseViewHolder(holder);
    }

    @Override
    public void onBindViewHolder(FeedViewHolder holder, int position) {
        bindStoryItem(holder, position);
    }

    @Override
    public void onViewAttachedToWindow(FeedViewHolder holder) {
        bindStoryListeners(holder);
    }

    public StoryFeedAdapter(StoryFragment owner, List<Photo> photos, String albumId, Fragment fragment) {
        this.owner = owner;
        // The application context is not an activity, so activities started from it need
        // FLAG_ACTIVITY_NEW_TASK, as the carousel listener sets.
        this.context = owner.getActivity().getApplicationContext();
        this.photos = photos;
        this.albumId = albumId;
        this.fragment = fragment;
        metrics = context.getResources().getDisplayMetrics();
        // Each main image spans the screen width and half its height, e.g. 1080 x 960 on a 1080 x
        // 1920 screen.
        imageWidth = metrics.widthPixels;
        imageHeight = metrics.heightPixels / 2;
        iconSize = (int) (32 * metrics.density);
    }

    public FeedViewHolder createStoryViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.story_item, parent, false);
        return new FeedViewHolder(this, view);
    }

    public void bindStoryItem(FeedViewHolder holder, int position) {

        // Fixed size and a light grey fill keep a reused row from showing the previous photo while
        // the new load is pending.
        holder.image.getLayoutParams().height = imageHeight;
        holder.image.getLayoutParams().width = imageWidth;
        holder.image.setImageDrawable(new ColorDrawable(0xffeeeeee));

        GlideDrawableImageViewTarget imageTarget = new GlideDrawableImageViewTarget(holder.image);
        // Registered before any load; bindStoryListeners starts the loads only when it finds these
        // entries under its own position.
        imageTargets.put(position, imageTarget);
        GlideDrawableImageViewTarget profileTarget = new GlideDrawableImageViewTarget(holder.profilePhoto);
        profileTargets.put(position, profileTarget);

        Photo photo = photos.get(position);

        long millis = StringUtils.toEpochMillis(photo.getClickedTimeLocal());

        // a date header is shown only where the day differs from the previous item
        if (position == 0) {
            holder.dateSeparator.setVisibility(View.VISIBLE);
            holder.dateSeparator.setText(StringUtils.formatDate(millis, "dd MMM yyyy"));
        } else {
            // Compares calendar year and day of year with the previous photo in the default time
            // zone. Example: 23:50 and 00:10 the next day are 20 minutes apart but get separate
            // headers.
            Calendar incomingDateCal = Calendar.getInstance();
            incomingDateCal.setTimeInMillis(millis);
            String prevClickedTimeLocal = photos.get(position - 1).getClickedTimeLocal();
            long prvMillis = StringUtils.toEpochMillis(prevClickedTimeLocal);
            Calendar prvDateCal = Calendar.getInstance();
            prvDateCal.setTimeInMillis(prvMillis);
            if (incomingDateCal.get(Calendar.YEAR) == prvDateCal.get(Calendar.YEAR) && incomingDateCal.get(Calendar.DAY_OF_YEAR) == prvDateCal.get(Calendar.DAY_OF_YEAR)) {
                holder.dateSeparator.setVisibility(View.GONE);
            } else {
                holder.dateSeparator.setVisibility(View.VISIBLE);
                holder.dateSeparator.setText(StringUtils.formatDate(StringUtils.toEpochMillis(photo.getClickedTimeLocal()), "dd MMM yyyy"));
            }
        }

        holder.image.getLayoutParams().height = imageHeight;
        holder.image.getLayoutParams().width = imageWidth;
        holder.image.setImageDrawable(new ColorDrawable(0xffeeeeee));
        // Caption and description stay blank until StoryImageLoadListener fills them once the main
        // image is ready.
        holder.caption.setText("");
        holder.description.setText("");

        holder.commentCount.setText(String.valueOf(photo.getNumberOfComments()));
    }

    @Override
    public int getItemCount() {

        return photos.size();
    }

    /**
     * Cancels every pending image and avatar load and forgets all targets. After this, attaching a
     * holder loads nothing until it is bound again.
     */
    public void clearImages() {
        for (GlideDrawableImageViewTarget t : profileTargets.values())
            Glide.clear(t);
        profileTargets.clear();
        for (GlideDrawableImageViewTarget t : imageTargets.values())
            Glide.clear(t);
        imageTargets.clear();
    }

    /**
     * Cancels and drops the loads registered under holder.getLayoutPosition(). Nothing happens if none is
     * registered.
     */
    public void releaseViewHolder(FeedViewHolder holder) {

        // Looks up by layout position, while bindStoryItem registered by its bind position.
        // Entries are found only when the two still match.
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

    public void bindStoryListeners(FeedViewHolder holder) {

        // Precondition: the holder has a valid adapter position. NO_POSITION is -1, and
        // photos.get(-1) throws.
        int position = holder.getAdapterPosition();
        final Photo photo = photos.get(position);

        // This branch also wires all like and comment listeners, so a holder without an image
        // target gets no controls.
        if (imageTargets.containsKey(position)) {

            GlideDrawableImageViewTarget imageTarget = imageTargets.get(holder.getAdapterPosition());

            holder.likeCount.setOnClickListener(new ShowLikesListener(this, photo));
            holder.commentCount.setText(String.valueOf(photo.getNumberOfComments()));
            holder.commentCount.setOnClickListener(new CommentCountClickListener(this, photo));
            holder.commentIcon.setOnClickListener(new CommentIconClickListener(this, photo));
            holder.likeCount.setText(String.valueOf(photo.getNumberOfLikes()));
            if (!photo.isLikedByYou())
                holder.likeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_favorite_border_white_24dp));
            else
                holder.likeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_favorite_red_24dp));
            holder.likeIcon.setOnClickListener(new LikeToggleListener(this, photo, holder));

            // Fills caption, description and avatar visibility only after the full image arrives.
            StoryImageLoadListener listener = new StoryImageLoadListener(this, holder, photo);

            // The full image is requested at row size, with a same-size thumbnail request shown
            // until it arrives. Both cache source data on disk, and crossFade blends from the
            // white placeholder.
            Glide.with(owner)
                    .load(photo.getPhoto())
                    .override(imageWidth, imageHeight)
                    .placeholder(new ColorDrawable(Color.WHITE))
                    .crossFade()
                    .thumbnail(Glide.with(context)
                            .load(photo.getThumbnail())
                            .override(imageWidth, imageHeight)
                            .centerCrop()
                            .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE)
                    )
                    .centerCrop()
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE)
                    .listener(listener)
                    .into(imageTarget);

            holder.image.setOnClickListener(new AlbumCarouselClickListener(this, photo));
        }

        if (profileTargets.containsKey(position)) {
            GlideDrawableImageViewTarget profileTarget = profileTargets.get(position);

            // Without a thumbnail URL the placeholder resource itself is loaded, so every avatar
            // gets the same circle crop.
            if (photo.getUploader().getThumbnailUrl() != null)
                Glide.with(owner)
                        .load(photo.getUploader().getThumbnailUrl())
                        .override(iconSize, iconSize)
                        .placeholder(R.drawable.placeholder_for_contact)
                        .centerCrop()
                        .bitmapTransform(new com.bumptech.glide.load.Transformation[]{new CropCircleTransformation(context)})
                        .into(profileTarget);
            else
                Glide.with(owner)
                        .load(Integer.valueOf(R.drawable.placeholder_for_contact))
                        .override(iconSize, iconSize)
                        .centerCrop()
                        .bitmapTransform(new com.bumptech.glide.load.Transformation[]{new CropCircleTransformation(context)})
                        .into(profileTarget);

            holder.profilePhoto.setOnClickListener(new UploaderProfileClickListener(this, photo));
        }
    }

    /**
     * Starts the comments screen through the fragment with request code 0, so the fragment
     * receives the result. Without a network it only shows a toast.
     */
    void openComments(Photo photo) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            Intent intent = new Intent(context, FeedCommentsActivity.class);
            intent.putExtra("photo", photo);
            fragment.startActivityForResult(intent, 0);
        } else
            Toast.makeText(context, R.string.toast_no_internet, Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds the dialog with an empty list and a loading panel, shows it, then runs
     * LoadPhotoLikesTask on the thread pool with the views and dialog it must fill.
     */
    void showLikes(Photo photo) {

        View layout = LayoutInflater.from(context).inflate(R.layout.dialog_show_likes, null);
        RecyclerView likesRecyclerView = (RecyclerView) layout.findViewById(R.id.likeUserList);
        likesRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        TextView message = (TextView) layout.findViewById(R.id.message);

        ArrayList<ContactItem> likedBy = new ArrayList<>();
        RelativeLayout loadingPanel = (RelativeLayout) layout.findViewById(R.id.loadingPanel);
        likesRecyclerView.setAdapter(new LikesAdapter(likedBy, context, fragment.getActivity()));

        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(fragment.getActivity(), R.style.StyleDialog);
        builder.setTitle("Likes");
        builder.setView(layout);
        builder.setCancelable(true);
        android.support.v7.app.AlertDialog dialog = builder.create();
        // dialog sits at the bottom and takes half of the screen height
        WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
        wmlp.gravity = Gravity.BOTTOM;
        wmlp.height = metrics.heightPixels / 2;
        dialog.show();

        LoadPhotoLikesTask task = new LoadPhotoLikesTask(fragment, photo.getKey(), likesRecyclerView, message, loadingPanel, fragment.getActivity(), dialog);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void updateCommentCount(String serverKey, boolean increase, boolean decrease, long count) {
        // Finds the first photo whose key equals serverKey. When none matches, position stays -1
        // and nothing changes.
        int position = -1;
        for (Photo p : photos) {
            if (StringUtils.areEqual(p.getKey(), serverKey)) {
                position = photos.indexOf(p);
                break;
            }
        }
        if (position != -1) {
            Photo photo = photos.get(position);
            long commentCount = photo.getNumberOfComments();
            // increase takes priority over decrease, and count is used only when both are false.
            // Example: (true, true, 7) adds one and ignores 7.
            if (increase) {
                photo.setNumberOfComments(commentCount + 1);
                photos.set(position, photo);
                notifyDataSetChanged();
            } else if (decrease) {
                photo.setNumberOfComments(commentCount - 1);
                photos.set(position, photo);
                notifyDataSetChanged();
            } else {
                photo.setNumberOfComments(count);
                photos.set(position, photo);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Overwrites the like count and liked flag of the first photo with a matching key. When no key
     * matches, the list is left untouched.
     */
    public void updateLikeState(String serverKey, long count, boolean likedByYou) {
        int position = -1;
        for (Photo p : photos) {
            if (StringUtils.areEqual(p.getKey(), serverKey)) {
                position = photos.indexOf(p);
                break;
            }
        }
        if (position != -1) {
            Photo photo = photos.get(position);
            photo.setNumberOfLikes(count);
            photo.setLikedByYou(likedByYou);
            photos.set(position, photo);
            notifyDataSetChanged();
        }
    }
}
