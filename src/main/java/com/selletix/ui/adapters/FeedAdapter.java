/*
 * RecyclerView adapter for the discover feed, where each FeedItem becomes one row with one to four
 * photo tiles chosen by getItemViewType and inflated by createPostViewHolder. Binding happens in
 * two steps. onBindViewHolder sizes the tiles and stores Glide targets per position in
 * imageTargets and profileTargets. onViewAttachedToWindow then fills in the caption, time, avatar
 * and photos through those targets, and recycling clears the photo targets again. Taps go through
 * small listener and span classes that call back into openAlbum or onItemClicked, or open the
 * profile screen. appendFeed, replaceFeed and getOldestTimestamp let the caller change the rows
 * and read the oldest time.
 */
package com.selletix.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.selletix.db.AlbumDataSource;
import com.selletix.hindsites.R;
import com.selletix.restful.model.Album;
import com.selletix.restful.model.DiscoverFeedResponse;
import com.selletix.restful.model.FeedItem;
import com.selletix.restful.model.Photo;
import com.selletix.ui.activity.FeedCarouselActivity;
import com.selletix.ui.activity.GetAlbumBlobActivity;
import com.selletix.utils.HindSitesLogger;
import com.selletix.utils.StringUtils;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

@SuppressWarnings("deprecation")
public class FeedAdapter extends android.support.v7.widget.RecyclerView.Adapter<PostViewHolder> {

    /**
     * Holds the rows: getItemCount, getItemViewType and bindPost all read its discover list by
     * position, and appendFeed and replaceFeed change that list before notifying.
     */
    private DiscoverFeedResponse feed;
    /**
     * Package-private because AlbumSpan and openAlbum start activities through context, while the
     * profile listener and span pass activity to FileUtils.openUserProfile.
     */
    Context context;
    Activity activity;
    private int screenWidth;
    private int halfItemHeight;
    private int itemHeight;
    private int itemWidth;

    /**
     * Glide targets for the photo tiles, keyed by adapter position. bindImages stores an array of
     * one to four targets, bindPost loads into them only when the key is present, and
     * releaseImages clears and removes them.
     */
    private HashMap<Integer, GlideDrawableImageViewTarget[]> imageTargets = new HashMap<>();
    /**
     * One avatar target per position, written by bindImages and read by bindPost; binding the same
     * position again overwrites the entry.
     */
    private HashMap<Integer, GlideDrawableImageViewTarget> profileTargets = new HashMap<>();

    private HindSitesLogger logger = new HindSitesLogger(getClass().toString());
    @Override
    public PostViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the photo count from getItemViewType, so it also tells PostViewHolder which
        // photo views exist.
        return createPostViewHolder(parent, viewType);
    }

    @Override
    public void onViewRecycled(PostViewHolder holder) {
        // Cancels this holder's pending photo loads and drops its targets before the view is
        // reused for another row.
        releaseImages(holder);
    }

    @Override
    public void onBindViewHolder(PostViewHolder holder, int position) {
        // This step only sizes the tiles and creates the targets; text and image loading waits for
        // bindPost when the view is attached.
        bindImages(holder, position);
    }

    @Override
    public void onViewAttachedToWindow(PostViewHolder holder) {
        // Runs each time the row is attached to the window, after it has been bound, so the
        // targets from bindImages are already in the maps. A row that scrolls back into view is
        // filled again here.
        bindPost(holder);
    }



    public FeedAdapter(Context context, final DiscoverFeedResponse feed, Activity activity) {

        this.context = context;
        this.feed = feed;
        this.activity = activity;
        DisplayMetrics displaymetrics = context.getResources().getDisplayMetrics();

        this.screenWidth = displaymetrics.widthPixels;
        // The photo area is the screen height divided by 2.5, and a half tile is half the screen
        // width. On a 1080×1920 screen that gives itemHeight 768, itemWidth 540 and halfItemHeight
        // 384.
        this.itemHeight = (int) (displaymetrics.heightPixels / 2.5);
        this.itemWidth = screenWidth / 2;

        this.halfItemHeight = itemHeight / 2;
    }

    // view type is the number of photos shown, at most 4
    @Override
    public int getItemViewType(int position) {
        // Any count other than 1 to 3 falls to the default and gets type 4, so posts with more
        // than four photos share the four-tile layout.
        switch (feed.getDiscoverFeed().get(position).getPhotos().size()) {
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
            default:
                return 4;
        }
    }

    /**
     * Each view type has its own layout, and types outside 1 to 4 reuse feed_item4. Inflating with
     * attachToRoot false takes layout params from the parent but leaves attaching the view to
     * RecyclerView.
     */
    public PostViewHolder createPostViewHolder (ViewGroup parent, int viewType) {
        logger.log(" create viewtype " + viewType);
        View v;
        switch (viewType) {
            case 1:
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.feed_item, parent, false);
                break;
            case 2:
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.feed_item2, parent, false);
                break;
            case 3:
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.feed_item3, parent, false);
                break;
            case 4:
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.feed_item4, parent, false);
                break;
            default:
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.feed_item4, parent, false);
                break;
        }

        return new PostViewHolder(this, v, viewType);
    }

    public void bindImages(PostViewHolder holder, final int position) {
        logger.log(position + " position");
        logger.log(" onbind viewtype " + getItemViewType(position));
        // A new avatar target is made on every bind and stored under the position, replacing any
        // earlier one.
        GlideDrawableImageViewTarget profileTarget = new GlideDrawableImageViewTarget(holder.profilePhoto);
        profileTargets.put(position, profileTarget);
        switch (getItemViewType(position)) {
            case 1:
                GlideDrawableImageViewTarget[] glideTargets1 = new GlideDrawableImageViewTarget[] {
                        new GlideDrawableImageViewTarget(holder.photo1)};
                imageTargets.put(position, glideTargets1);

                //initialize the image with appropriate size
                ViewGroup.LayoutParams param1 = holder.photo1.getLayoutParams();
                // A single photo spans the full screen width at full item height.
                param1.width = screenWidth;
                param1.height = itemHeight;
                holder.photo1.setLayoutParams(param1);
                break;
            case 2:
                GlideDrawableImageViewTarget[] glideTargets2 = new GlideDrawableImageViewTarget[] {
                        new GlideDrawableImageViewTarget(holder.photo1),
                        new GlideDrawableImageViewTarget(holder.photo2)
                };
                imageTargets.put(position, glideTargets2);

                //initialize the image with appropriate size
                ViewGroup.LayoutParams param = holder.photo1.getLayoutParams();
                // Each of the two photos is half the screen wide and full item height.
                param.width = itemWidth;
                param.height = itemHeight;
                holder.photo1.setLayoutParams(param);
                ViewGroup.LayoutParams param2 = holder.photo2.getLayoutParams();
                param2.width = itemWidth;
                param2.height = itemHeight;
                holder.photo2.setLayoutParams(param2);
                break;
            case 3:
                GlideDrawableImageViewTarget[] glideTargets3 = new GlideDrawableImageViewTarget[] {
                        new GlideDrawableImageViewTarget(holder.photo1),
                        new GlideDrawableImageViewTarget(holder.photo2),
                        new GlideDrawableImageViewTarget(holder.photo3)
                };
                imageTargets.put(position, glideTargets3);

                //initialize the image with appropriate size
                ViewGroup.LayoutParams param3 = holder.photo1.getLayoutParams();
                // The first photo is full height and the other two are half height each, so their
                // heights add up to the first photo's: 384 + 384 = 768 with the example sizes.
                param3.height = itemHeight;
                param3.width = itemWidth;
                holder.photo1.setLayoutParams(param3);
                //initialize the image with appropriate size
                ViewGroup.LayoutParams param4 = holder.photo2.getLayoutParams();
                param4.height = halfItemHeight;
                param4.width = itemWidth;
                holder.photo2.setLayoutParams(param4);
                ViewGroup.LayoutParams param5 = holder.photo3.getLayoutParams();
                param5.height = halfItemHeight;
                param5.width = itemWidth;
                holder.photo3.setLayoutParams(param5);
                break;
            case 4:
                GlideDrawableImageViewTarget[] glideTargets4 = new GlideDrawableImageViewTarget[] {
                        new GlideDrawableImageViewTarget(holder.photo1),
                        new GlideDrawableImageViewTarget(holder.photo2),
                        new GlideDrawableImageViewTarget(holder.photo3),
                        new GlideDrawableImageViewTarget(holder.photo4)
                };
                imageTargets.put(position, glideTargets4);

                //initialize the image with appropriate size
                ViewGroup.LayoutParams params1 = holder.photo1.getLayoutParams();
                // All four photos get half width and half height, which is 540×384 with the
                // example sizes from the constructor.
                params1.height = halfItemHeight;
                params1.width = itemWidth;
                holder.photo1.setLayoutParams(params1);
                ViewGroup.LayoutParams params2 = holder.photo2.getLayoutParams();
                params2.height = halfItemHeight;
                params2.width = itemWidth;
                holder.photo2.setLayoutParams(params2);
                ViewGroup.LayoutParams params3 = holder.photo3.getLayoutParams();
                params3.height = halfItemHeight;
                params3.width = itemWidth;
                holder.photo3.setLayoutParams(params3);
                ViewGroup.LayoutParams params4 = holder.photo4.getLayoutParams();
                params4.height = halfItemHeight;
                params4.width = itemWidth;
                holder.photo4.setLayoutParams(params4);
                // The overlay text gets the same size as the fourth photo, which is the tile that
                // carries the "+n" label set in bindPost.
                ViewGroup.LayoutParams params5 = holder.photoOverlayText.getLayoutParams();
                params5.height = halfItemHeight;
                params5.width = itemWidth;
                holder.photoOverlayText.setLayoutParams(params5);
                break;
            default:
                break;

        }
    }

    public void bindPost(PostViewHolder holder) {

        // The position is read from the holder at attach time. It is the same key bindImages used
        // for the target maps.
        final int position = holder.getAdapterPosition();
        final FeedItem post = feed.getDiscoverFeed().get(position);
        String displayString;
        // Only "photo" versus "photos" differs between the two strings. The uploader name always
        // comes first and the album name last, and the span offsets below depend on that.
        if (post.getPhotos().size() == 1) {
            displayString = post.getUploader().getName() + " posted " + post.getPhotos().size() + " photo to album " + post.getAlbum().getName();
        } else {
            displayString = post.getUploader().getName() + " posted " + post.getPhotos().size() + " photos to album " + post.getAlbum().getName();
        }
        SpannableString content = new SpannableString(displayString);
        AlbumSpan albumClick = new AlbumSpan (this, post);
        ProfileNameSpan profileClick = new ProfileNameSpan(this, post);

        // The album span runs back from the end of the string by the album name's length, and the
        // profile span covers the leading uploader name. Example: "Ann posted 2 photos to album
        // Trip" has length 33, so the album span covers 29 to 33 and the name span covers 0 to 3.
        // Here spanStart holds the end offset and spanEnd the start offset.
        int spanStart = content.length();
        int spanEnd = content.length() - post.getAlbum().getName().length();
        content.setSpan(albumClick, spanEnd, spanStart, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        content.setSpan(new ForegroundColorSpan(this.context.getResources().getColor(R.color.link)), spanEnd, spanStart, 0);
        // StyleSpan(0) is Typeface.NORMAL and StyleSpan(1) below is Typeface.BOLD, so only the
        // uploader name is bold.
        content.setSpan(new StyleSpan(0), spanEnd, spanStart, 0);
        spanEnd = post.getUploader().getName().length();
        content.setSpan(new StyleSpan(1), 0, spanEnd, 0);
        content.setSpan(profileClick,0, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        holder.contentText.setText(content);
        // Without LinkMovementMethod, the ClickableSpans set above would not receive taps.
        holder.contentText.setMovementMethod(LinkMovementMethod.getInstance());
        long time = StringUtils.parseTimestamp(post.getLatestPhotoDatetime());

        String timeString;
        // Today's posts show only the time, such as 09:41AM. Other dates this year show day and
        // month, such as 05 Mar, and earlier dates add the year.
        if (StringUtils.isToday(time)) {
            timeString = StringUtils.formatDate(time, "hh:mma"); // if it is today
        } else {
            if (StringUtils.isThisYear(time)) {
                timeString = StringUtils.formatDate(time, "dd MMM");
            } else {
                timeString = StringUtils.formatDate(time, "dd MMM yyyy");
            }
        }
        holder.timeText.setText(timeString);

        logger.log(" profile photo path " + post.getUploader().getThumbnailUrl());


        // With a thumbnail URL, the avatar loads with a placeholder shown meanwhile; without one,
        // the placeholder drawable itself is loaded. Both are circle-cropped into the target
        // stored for this position.
        if (!StringUtils.isNullOrEmpty(post.getUploader().getThumbnailUrl())) {
            Glide.with(context)
                    .load(post.getUploader().getThumbnailUrl())
                    .thumbnail(0.2f)
                    .placeholder(R.drawable.placeholder_for_contact)
                    .centerCrop()
                    .bitmapTransform(new com.bumptech.glide.load.Transformation[]{new jp.wasabeef.glide.transformations.CropCircleTransformation(context)})
                    .into(profileTargets.get(position));
        } else {
            Glide.with(context)
                    .load(R.drawable.placeholder_for_contact)
                    .centerCrop()
                    .bitmapTransform(new com.bumptech.glide.load.Transformation[]{new jp.wasabeef.glide.transformations.CropCircleTransformation(context)})
                    .into(profileTargets.get(position));
        }
        holder.profilePhoto.setOnClickListener(new ProfileClickListener2(this, post));


        switch (getItemViewType(position)) {
            case 1:
                // The target array exists only if bindImages ran for this position and
                // releaseImages has not removed it since; otherwise the photo tiles are not
                // loaded.
                if (imageTargets.containsKey(position)) {
                    GlideDrawableImageViewTarget[] glideTargets = imageTargets.get(position);
                    // Each tile loads its photo's thumbnail at the size bindImages set, with a 20%
                    // preview first, center-cropped to fill the tile.
                    Glide.with(context)
                            .load(post.getPhotos().get(0).getThumbnail())
                            .override(screenWidth, itemHeight)
                            .thumbnail(0.2f)
                            .centerCrop()
                            .into(glideTargets[0]);
                    // Each tile gets a listener that calls onItemClicked with that tile's photo
                    // index, 0 here.
                    holder.photo1.setOnClickListener(new SinglePhotoClickListener(this, post));
                }
                break;
            case 2:
                if (imageTargets.containsKey(position)) {
                    GlideDrawableImageViewTarget[] glideTargets = imageTargets.get(position);
                    Glide.with(context)
                            .load(post.getPhotos().get(0).getThumbnail())
                            .override(itemWidth, itemHeight)
                            .thumbnail(0.2f)
                            .centerCrop()
                            .into(glideTargets[0]);
                    holder.photo1.setOnClickListener(new TwoPhotoFirstClickListener(this, post));
                    Glide.with(context)
                            .load(post.getPhotos().get(1).getThumbnail())
                            .override(itemWidth, itemHeight)
                            .thumbnail(0.2f)
                            .centerCrop()
                            .into(glideTargets[1]);
                    holder.photo2.setOnClickListener(new TwoPhotoSecondClickListener(this, post));
                }
                break;
            case 3:
                if (imageTargets.containsKey(position)) {
                    GlideDrawableImageViewTarget[] glideTargets = imageTargets.get(position);
                    Glide.with(context)
                            .load(post.getPhotos().get(0).getThumbnail())
                            .override(itemWidth, itemHeight)
                            .thumbnail(0.2f)
                            .centerCrop()
                            .into(glideTargets[0]);
                    holder.photo1.setOnClickListener(new ThreePhotoFirstClickListener(this, post));
                    Glide.with(context)
                            .load(post.getPhotos().get(1).getThumbnail())
                            .override(itemWidth, halfItemHeight)
                            .thumbnail(0.2f)
                            .centerCrop()
                            .into(glideTargets[1]);
                    holder.photo2.setOnClickListener(new ThreePhotoSecondClickListener(this, post));
                    Glide.with(context)
                            .load(post.getPhotos().get(2).getThumbnail())
                            .override(itemWidth, halfItemHeight)
                            .thumbnail(0.2f)
                            .centerCrop()
                            .into(glideTargets[2]);
                    holder.photo3.setOnClickListener(new ThreePhotoThirdClickListener(this, post));
                }
                break;
            case 4:
                if (imageTargets.containsKey(position)) {
                    GlideDrawableImageViewTarget[] glideTargets = imageTargets.get(position);
                    Glide.with(context)
                            .load(post.getPhotos().get(0).getThumbnail())
                            .override(itemWidth, halfItemHeight)
                            .thumbnail(0.2f)
                            .centerCrop()
                            .into(glideTargets[0]);
                    holder.photo1.setOnClickListener(new FourPhotoFirstClickListener(this, post));
                    Glide.with(context)
                            .load(post.getPhotos().get(1).getThumbnail())
                            .override(itemWidth, halfItemHeight)
                            .thumbnail(0.2f)
                            .centerCrop()
                            .into(glideTargets[1]);
                    holder.photo2.setOnClickListener(new FourPhotoSecondClickListener(this, post));
                    Glide.with(context)
                            .load(post.getPhotos().get(2).getThumbnail())
                            .override(itemWidth, halfItemHeight)
                            .thumbnail(0.2f)
                            .centerCrop()
                            .into(glideTargets[2]);
                    holder.photo3.setOnClickListener(new FourPhotoThirdClickListener(this, post));
                    Glide.with(context)
                            .load(post.getPhotos().get(3).getThumbnail())
                            .override(itemWidth, halfItemHeight)
                            .thumbnail(0.2f)
                            .centerCrop()
                            .into(glideTargets[3]);
                    // The fourth tile opens the whole album instead of one photo in the carousel.
                    holder.photo4.setOnClickListener(new FourPhotoAlbumClickListener(this, post));
                    // With more than four photos, the fourth tile is darkened by a gray multiply
                    // filter and labeled with the count of photos from the fourth one on. For
                    // example, 7 photos give 7 − 3, shown as "+4".
                    if (post.getPhotos().size() > 4) {
                        int remainingCount = post.getPhotos().size() - 3;
                        int filterColor = Color.GRAY;
                        holder.photo4.setColorFilter(filterColor, PorterDuff.Mode.MULTIPLY);
                        holder.photoOverlayText.setVisibility(View.VISIBLE);
                        holder.photoOverlayText.setText("+" + remainingCount);
                    } else {
                        // Holders are reused, so a tile that showed the overlay for an earlier
                        // post must lose the filter and label here.
                        holder.photo4.clearColorFilter();
                        holder.photoOverlayText.setVisibility(View.GONE);

                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Opens the same screen with the same extras as AlbumSpan, starting it through context with
     * the new-task flag.
     */
    void openAlbum(Album album) {
        Intent infoIntent = new Intent(activity, GetAlbumBlobActivity.class);
        infoIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        infoIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        bundle.putString("albumID", album.getKey());
        bundle.putString("albumName", album.getName());
        infoIntent.putExtras(bundle);
        context.startActivity(infoIntent);
    }

    /**
     * Hands the tapped post to FeedCarouselActivity through the database: the album's stored JSON
     * blob is replaced with this post's photos, and the intent carries only the clicked photo key
     * and the album key. i is the index into getPhotos(); the tile listeners pass 0 to 2.
     */
    void onItemClicked(int i, FeedItem feedItem) {
        logger.log(" clicked number " + i);
        logger.log(" clicked number id " + feedItem.getPhotos().get(i).getKey());

        AlbumDataSource albumDataSource = AlbumDataSource.getInstance(context);

        try {
            // The data source is opened before the blob calls and closed in finally whatever
            // happens.
            albumDataSource.open();

            // delete the stored blob of this album before inserting the new one
            albumDataSource.deleteBlob(feedItem.getAlbum().getKey());

            logger.debug( "JsonBlob :"+ new com.google.gson.Gson().toJson(feedItem.getPhotos()));

            // Copies the post's uploader onto each photo so the stored JSON carries it; the debug
            // log line above serializes before this step.
            for (Photo photo : feedItem.getPhotos()) {
                photo.setUploader(feedItem.getUploader());
            }
            // we now insert the json blob into the album
            albumDataSource.insertBlob(feedItem.getAlbum().getKey(), new com.google.gson.Gson().toJson(feedItem.getPhotos()));

            // we now create the intent and send it. Only ID of clicked photo and album ID.
            Intent infoIntent = new Intent(context, FeedCarouselActivity.class);
            // setFlags replaces any existing flags; the new-task flag lets context start the
            // activity without being an Activity.
            infoIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            Bundle bundle = new Bundle();
            bundle.putString("clickedServerID", feedItem.getPhotos().get(i).getKey());
            bundle.putString("serverAlbumID", feedItem.getAlbum().getKey());
            bundle.putBoolean("fromFeed", true);

            // the extras go into an "infoBundle"
            infoIntent.putExtra("infoBundle", bundle);
            context.startActivity(infoIntent);

        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            albumDataSource.close();
        }
    }

    @Override
    public int getItemCount() {
        return feed.getDiscoverFeed().size();
    }


    public void releaseImages(PostViewHolder holder){
        // Looks up the targets by the holder's layout position, clears each Glide target and
        // removes the entry, so bindPost skips the photos until bindImages runs again.
        int position = holder.getLayoutPosition();
        if (imageTargets.containsKey(position)) {
            GlideDrawableImageViewTarget[] glideTargets = imageTargets.get(position);
            for (GlideDrawableImageViewTarget target : glideTargets) {
                Glide.clear(target);
            }
            imageTargets.remove(position);
        }
    }

    public void appendFeed(DiscoverFeedResponse newFeed) {
        // Appends the new page's items to the list taken from the current feed, puts that combined
        // list on newFeed as well, and then refreshes every row.
        List<FeedItem> newList = feed.getDiscoverFeed();
        newList.addAll(newFeed.getDiscoverFeed());
        newFeed.setDiscoverFeed(newList);
        notifyDataSetChanged();
    }

    public void replaceFeed(DiscoverFeedResponse newFeed) {
        // Swaps in the new page's list, dropping the old rows, and redraws everything.
        feed.setDiscoverFeed(newFeed.getDiscoverFeed());
        notifyDataSetChanged();
    }

    /**
     * Keeps the smallest parsed latest-photo time over all rows; for example, rows at 100 and 40
     * give 40. With an empty feed, the start value Long.MAX_VALUE is formatted as it is.
     */
    public String getOldestTimestamp() {
        long servertimestamp = Long.MAX_VALUE;
        for (FeedItem feedItem : feed.getDiscoverFeed()) {
            long currentServerTimestamp = StringUtils.parseTimestamp(feedItem.getLatestPhotoDatetime()) ;
            servertimestamp =  servertimestamp > currentServerTimestamp ? currentServerTimestamp : servertimestamp;
        }
        return StringUtils.formatTimestamp(servertimestamp);
    }
}
