/*
 * Drives the main photo feed list. Each feed item becomes one row whose layout is picked by its
 * photo count (one to four tiles), with a clickable sentence naming the uploader, album and
 * optional companion, plus a time label and a round avatar. Binding is split into two steps that
 * must run in order: onBindViewHolder sizes the tile views and stores Glide targets per position,
 * then onViewAttachedToWindow loads images into those stored targets and attaches listeners.
 * onViewRecycled clears the targets again. Span and listener classes call back into openAlbum and
 * onPhotoClicked, which hand off to other activities.
 */
package com.selletix.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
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
import com.selletix.restful.model.FeedItem;
import com.selletix.restful.model.Photo;
import com.selletix.restful.model.PhotoFeedResponse;
import com.selletix.ui.activity.FeedCarouselActivity;
import com.selletix.ui.activity.GetAlbumBlobActivity;
import com.selletix.utils.HindSitesLogger;
import com.selletix.utils.StringUtils;
import jp.wasabeef.glide.transformations.CropCircleTransformation;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

/**
 * Adapter for the main feed
 */
public class FeedAdapter2 extends RecyclerView.Adapter {

  // feed data object
  private PhotoFeedResponse feed;

  //link to parent activity (for beginning intents)
  Activity activity;

  HindSitesLogger logger = new HindSitesLogger(this.getClass().toString());

  // image targets being loaded, per position. cleared in releaseImages
  protected HashMap<Integer, GlideDrawableImageViewTarget[]> imageTargets = new HashMap<>();
  /**
   * Avatar targets keyed by adapter position, written in setPhotoLayout and read in bindFeedItem.
   * releaseImages leaves this map alone, so an entry lasts until the same position is bound again
   * and overwritten.
   */
  protected HashMap<Integer, GlideDrawableImageViewTarget> avatarTargets = new HashMap<>();


  /**
   * Used for Glide requests, resource lookups and starting activities; openAlbum builds its intent
   * from activity but starts it through this context.
   */
  private Context context;

  private int screenWidth;
  private int photoHeight; // determines largest feed photo size
  /**
   * Tile size for the multi-photo layouts: half the screen width, and half of photoHeight for the
   * smaller tiles.
   */
  private int halfWidth;
  private int halfHeight;

  public FeedAdapter2(Context context, PhotoFeedResponse feed, Fragment f) {
    this.context = context;
    this.feed = feed;
    this.activity = f.getActivity();
    // determine largest feed photo size from screen params
    DisplayMetrics metrics = context.getResources().getDisplayMetrics();

    this.screenWidth = metrics.widthPixels;
    // Worked example for a 1080x1920 display: photoHeight is (int)(1920 / 2.5) = 768, halfWidth is
    // 540 and halfHeight is 384. A single photo then fills 1080x768 and quarter tiles are 540x384.
    this.photoHeight = (int) (metrics.heightPixels / 2.5);
    this.halfWidth = screenWidth / 2;
    this.halfHeight = photoHeight / 2;
  }

  @Override
  public int getItemCount() {
    // One row per feed item, however many photos it holds.
    return feed.getPhotoFeed().size();
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
    // RecyclerView passes the view type here, not a position, so the value is the 1 to 4 from
    // getItemViewType.
    return createFeedViewHolder(parent, position);
  }


  @Override
  public int getItemViewType(int position) {
    // Maps photo count to a layout type. Counts 1, 2 and 3 keep their own layouts, and every other
    // count, including more than four, falls to type 4, whose fourth tile carries the overflow
    // counter.
    int photoCount = feed.getPhotoFeed().get(position).getPhotos().size();
    switch (photoCount) {
      case 1: return 1;
      case 2: return 2;
      case 3: return 3;
      case 4: return 4;
      default: return 4;

    }
  }

  /**
   * Inflates the layout for the given type, with the default branch matching type 4, and passes
   * the type on to FeedItemViewHolder.
   */
  public FeedItemViewHolder createFeedViewHolder(ViewGroup viewGroup, int num) {
    logger.log(" create viewtype " + num);
    FeedItemViewHolder holder;
    View v;
    switch (num) {
      case 1:
        v = LayoutInflater.from(
            viewGroup.getContext()).inflate(R.layout.feed_item, viewGroup, false);
        break;
      case 2:
        v = LayoutInflater.from(
            viewGroup.getContext()).inflate(R.layout.feed_item2, viewGroup, false);
        break;
      case 3:
        v = LayoutInflater.from(
            viewGroup.getContext()).inflate(R.layout.feed_item3, viewGroup, false);
        //FIX THE HEIGHT
        break;
      case 4:
        v = LayoutInflater.from(
            viewGroup.getContext()).inflate(R.layout.feed_item4, viewGroup, false);
        //FIX THE HEIGHT and WIDTH s
        break;
      default:
        v = LayoutInflater.from(
            viewGroup.getContext()).inflate(R.layout.feed_item4, viewGroup, false);
        //FIX THE HEIGHT and WIDTH s
        break;
    }
    holder = new FeedItemViewHolder(this, v, num);
    return holder;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    setPhotoLayout((FeedItemViewHolder) holder, position);
  }

  /**
   * Sets each tile's width and height for the row's layout type and stores fresh Glide targets for
   * that position, replacing any earlier entry. bindFeedItem loads photos only where such an entry
   * exists.
   */
  public void setPhotoLayout(FeedItemViewHolder holder, int position) {
    logger.log(position + " position");
    int viewtype = getItemViewType(position);
    logger.log(" onbind viewtype " + viewtype);


    // A new target is made on each bind, so the avatar map holds the target for the holder most
    // recently bound at this position.
    GlideDrawableImageViewTarget avatarImageViewTarget = new GlideDrawableImageViewTarget(holder.profilePhotoView);
    avatarTargets.put(position, avatarImageViewTarget);



    switch (viewtype) {
      case 1:
        // A single photo spans the full screen width at photoHeight, e.g. 1080x768.
        GlideDrawableImageViewTarget[] targets1 = new GlideDrawableImageViewTarget[] {
            new GlideDrawableImageViewTarget(holder.photo1View)};
        imageTargets.put(position, targets1);
        ViewGroup.LayoutParams holder1params = holder.photo1View.getLayoutParams();
        holder1params.width = screenWidth;
        holder1params.height = photoHeight;
        holder.photo1View.setLayoutParams(holder1params);
        break;
      case 2:
        // Two tiles, each halfWidth by the full photoHeight, e.g. 540x768.
        GlideDrawableImageViewTarget[] targets2 = new GlideDrawableImageViewTarget[] {
            new GlideDrawableImageViewTarget(holder.photo1View),
            new GlideDrawableImageViewTarget(holder.photo2View)};
        imageTargets.put(position, targets2);
        ViewGroup.LayoutParams holder2params0 = holder.photo1View.getLayoutParams();
        holder2params0.width = halfWidth;
        holder2params0.height = photoHeight;
        holder.photo1View.setLayoutParams(holder2params0);
        ViewGroup.LayoutParams holder2params1 = holder.photo2View.getLayoutParams();
        holder2params1.width = halfWidth;
        holder2params1.height = photoHeight;
        holder.photo2View.setLayoutParams(holder2params1);
        break;
      case 3:
        // The first tile is half width at full height; the second and third are half width at half
        // height, e.g. 540x768 and then two of 540x384.
        GlideDrawableImageViewTarget[] targets3 = new GlideDrawableImageViewTarget[] {new GlideDrawableImageViewTarget(holder.photo1View),
            new GlideDrawableImageViewTarget(holder.photo2View),
            new GlideDrawableImageViewTarget(holder.photo3View)};
        imageTargets.put(position, targets3);
        ViewGroup.LayoutParams holder3params0 = holder.photo1View.getLayoutParams();
        holder3params0.height = photoHeight;
        holder3params0.width = halfWidth;
        holder.photo1View.setLayoutParams(holder3params0);
        ViewGroup.LayoutParams holder3params1 = holder.photo2View.getLayoutParams();
        holder3params1.height = halfHeight;
        holder3params1.width = halfWidth;
        holder.photo2View.setLayoutParams(holder3params1);
        ViewGroup.LayoutParams holder3params2 = holder.photo3View.getLayoutParams();
        holder3params2.height = halfHeight;
        holder3params2.width = halfWidth;
        holder.photo3View.setLayoutParams(holder3params2);
        break;
      case 4:
        // All four tiles are halfWidth by halfHeight.
        GlideDrawableImageViewTarget[] targets4 = new GlideDrawableImageViewTarget[] {new GlideDrawableImageViewTarget(holder.photo1View),
            new GlideDrawableImageViewTarget(holder.photo2View),
            new GlideDrawableImageViewTarget(holder.photo3View),
            new GlideDrawableImageViewTarget(holder.photo4View)};
        imageTargets.put(position, targets4);
        ViewGroup.LayoutParams holder4params0 = holder.photo1View.getLayoutParams();
        holder4params0.height = halfHeight;
        holder4params0.width = halfWidth;
        holder.photo1View.setLayoutParams(holder4params0);
        ViewGroup.LayoutParams holder4params1 = holder.photo2View.getLayoutParams();
        holder4params1.height = halfHeight;
        holder4params1.width = halfWidth;
        holder.photo2View.setLayoutParams(holder4params1);
        ViewGroup.LayoutParams holder4params2 = holder.photo3View.getLayoutParams();
        holder4params2.height = halfHeight;
        holder4params2.width = halfWidth;
        holder.photo3View.setLayoutParams(holder4params2);
        ViewGroup.LayoutParams holder4params3 = holder.photo4View.getLayoutParams();
        holder4params3.height = halfHeight;
        holder4params3.width = halfWidth;
        holder.photo4View.setLayoutParams(holder4params3);
        // The overlay text view is sized like a tile; bindFeedItem shows it with the +N counter
        // when the post has more than four photos.
        ViewGroup.LayoutParams holder4params4 = holder.photoOverlayText.getLayoutParams();
        holder4params4.height = halfHeight;
        holder4params4.width = halfWidth;
        holder.photoOverlayText.setLayoutParams(holder4params4);
        break;
      default:
        break;
    }
  }

  @Override
  public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
    // Attaching is where content is loaded, so a row scrolled back into view is filled again each
    // time it is attached.
    bindFeedItem((FeedItemViewHolder) holder);
  }

  @Override
  public void onViewRecycled(RecyclerView.ViewHolder holder) {
    // Recycling cancels the row's Glide loads so late results are not drawn into a view now reused
    // for another item.
    releaseImages((FeedItemViewHolder) holder);
  }

  /**
   * Looks up targets by the holder's layout position and calls Glide.clear on each to cancel or
   * free its load. It then drops the entry, so bindFeedItem skips photo loading there until
   * setPhotoLayout runs again.
   */
  public void releaseImages(FeedItemViewHolder holder) {
    int postion = holder.getLayoutPosition();
    if (imageTargets.containsKey(postion)) {
      GlideDrawableImageViewTarget[] targets = imageTargets.get(postion);
      for (GlideDrawableImageViewTarget target : targets) {
        Glide.clear(target);
      }
      imageTargets.remove(postion);
    }
  }


  /**
   * Fills a row from the feed item at the holder's adapter position. It builds the styled
   * description, date label and avatar, then loads each photo thumbnail into the targets stored by
   * setPhotoLayout and sets a click listener per tile.
   */
  public void bindFeedItem(FeedItemViewHolder holder) {
    int pos = holder.getAdapterPosition();
    // todo (maybe move some of this into task thread)
    final FeedItem post = feed.getPhotoFeed().get(pos);


    // Stays empty when there is no companion user, which later selects the simpler span layout.
    String with = "";
    if (post.getWithUser() != null) {
      with = " - with " + post.getWithUser().getName();
    }

    // default style for the spannable
    String longDescription = post.getPhotos().size() == 1
        ? post.getUploader().getName() +
        " posted " + post.getPhotos().size() + " photo to album " + post.getAlbum().getName() + with
        : post.getUploader().getName() +
        " posted " + post.getPhotos().size() + " photos to album " + post.getAlbum().getName() + with;
    // The text reads "<uploader> posted N photo(s) to album <album>" plus the companion suffix.
    // The album name therefore sits either at the very end or just before the suffix, which the
    // index maths below relies on.
    SpannableString descriptionSpannable = new SpannableString(longDescription);

    // One span instance is made per bind, each holding this post, so taps act on the item shown in
    // the row at bind time.
    ClickableSpan japanGermanySpan = new AlbumLinkSpan(this, post);
    ClickableSpan creatorSpan = new ProfileLinkSpan(this, post);

    // if no with user set default styling.
    int albumHighlightStart;
    int albumHighlightEnd;
    if (StringUtils.isNullOrEmpty(with)) {
      // Without a suffix the album name ends the string, so it spans the last album-name-length
      // characters.
      albumHighlightStart = descriptionSpannable.length() -
          post.getAlbum().getName().length();
      albumHighlightEnd = descriptionSpannable.length();
    } else {
      // Example: a 5-char uploader, 3 photos, a 4-char album and an 11-char suffix (" - with "
      // plus a 3-char name) give 46 characters. Then albumHighlightEnd is 46 - 11 = 35 and
      // albumHighlightStart is 31.
      albumHighlightEnd = descriptionSpannable.length() -
          with.length();
      albumHighlightStart = albumHighlightEnd -
          post.getAlbum().getName().length();
      // This span covers the whole suffix, including the " - with " words: 35 to 46 in the
      // example.
      ClickableSpan divisionSpan = new PlaceLinkSpan(this, post);
      //style the with
      int withUserHighlightEnd = descriptionSpannable.length();
      descriptionSpannable.setSpan(divisionSpan, albumHighlightEnd, withUserHighlightEnd,
          Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      // Only the companion name itself is bolded: 46 - 3 = 43 to 46 in the example.
      int withUsertHighlightStart = descriptionSpannable.length() -
          post.getWithUser().getName().length();
      descriptionSpannable.setSpan(
          new StyleSpan(Typeface.BOLD),
          withUsertHighlightStart,
          withUserHighlightEnd,
          0);
    }

    //style the album
    descriptionSpannable.setSpan(japanGermanySpan, albumHighlightStart, albumHighlightEnd,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    descriptionSpannable.setSpan(new ForegroundColorSpan(context.getResources()
        .getColor(R.color.link)), albumHighlightStart, albumHighlightEnd, 0);
    //not bold the album
    descriptionSpannable.setSpan(
        new StyleSpan(Typeface.NORMAL),
        albumHighlightStart,
        albumHighlightEnd,
        0);

    //style the creator
    int creatorHighlightEnd = post.getUploader().getName().length();
    // The uploader name always starts the string, so its bold, clickable range runs from 0 to the
    // name length (0 to 5 in the example).
    int creatorHighLightStart = 0;
    descriptionSpannable
        .setSpan(new StyleSpan(Typeface.BOLD), creatorHighLightStart, creatorHighlightEnd, 0);
    descriptionSpannable.setSpan(creatorSpan, creatorHighLightStart, creatorHighlightEnd,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

    //apply the styling
    holder.contentText.setText(descriptionSpannable);
    // LinkMovementMethod routes taps on the TextView to its ClickableSpans; without it the spans
    // are drawn but do nothing.
    holder.contentText.setMovementMethod(LinkMovementMethod.getInstance());

    // set datetime
    long imageMillis = StringUtils.parseTimestamp(post
        .getLatestPhotoDatetime());

    // Picks one of three patterns by StringUtils checks: "hh:mma" for today, "dd MMM" within this
    // year, and "dd MMM yyyy" otherwise.
    String textDate = StringUtils.isToday(imageMillis)
            ? StringUtils.formatDate(imageMillis, "hh:mma")
            : StringUtils.isThisYear(imageMillis)
            ? StringUtils.formatDate(imageMillis, "dd MMM")
            : StringUtils.formatDate(imageMillis, "dd MMM yyyy");
    holder.timeText.setText(textDate);

    // load avatar image, or replace with default icon
    logger.log(" profile photo path " + post.getUploader().getThumbnailUrl());
    // A non-empty thumbnail URL is loaded with a 20 percent thumbnail pass first, cropped into a
    // circle, with the placeholder shown while loading.
    if (!StringUtils.isNullOrEmpty(post.getUploader().getThumbnailUrl())) {
      Glide.with(context)
          .load(post.getUploader().getThumbnailUrl()).thumbnail(0.2f)
          .placeholder(R.drawable.placeholder_for_contact).centerCrop()
          .bitmapTransform(new com.bumptech.glide.load.Transformation[] {new CropCircleTransformation(context)})
          .into(avatarTargets.get(pos));
    } else {
      // With no URL, the placeholder drawable itself is loaded through Glide so it gets the same
      // circle crop.
      Glide.with(context)
          .load(Integer.valueOf(R.drawable.placeholder_for_contact)).centerCrop()
          .bitmapTransform(new com.bumptech.glide.load.Transformation[] {new CropCircleTransformation(context)}).into(avatarTargets.get(pos));
    }
    holder.profilePhotoView.setOnClickListener(new OpenProfileClickListener(this, post));

    // Photo tiles load only if setPhotoLayout has stored targets for this position. Each override
    // size matches the tile size set there, e.g. 540x384 for the quarter tiles.
    switch (getItemViewType(pos)) {
      case 1:
        if (imageTargets.containsKey(pos)) {
          GlideDrawableImageViewTarget[] targetonly = imageTargets.get(pos);
          Glide.with(context)
              .load(post.getPhotos().get(0).getThumbnail())
              .override(this.screenWidth, this.photoHeight).thumbnail(0.2f)
              .centerCrop()
              .into(targetonly[0]);
          holder.photo1View.setOnClickListener(new ZeroActionClickListener(this, post));
        }
        break;
      case 2:
        if (imageTargets.containsKey(pos)) {
          GlideDrawableImageViewTarget[] targettwo = imageTargets.get(pos);
          Glide.with(context)
              .load(post.getPhotos().get(0).getThumbnail())
              .override(halfWidth, this.photoHeight).thumbnail(0.2f)
              .centerCrop()
              .into(targettwo[0]);
          holder.photo1View.setOnClickListener(new ZeroActionDefaultListener(this, post));
          Glide.with(context)
              .load(post.getPhotos().get(1).getThumbnail())
              .override(halfWidth, this.photoHeight).thumbnail(0.2f)
              .centerCrop()
              .into(targettwo[1]);
          holder.photo2View.setOnClickListener(new OneActionClickListener(this, post));
        }
        break;
      case 3:
        if (imageTargets.containsKey(pos)) {
          GlideDrawableImageViewTarget[] targetThrees = imageTargets.get(pos);
          Glide.with(context)
              .load(post.getPhotos().get(0).getThumbnail())
              .override(halfWidth, this.photoHeight).thumbnail(0.2f)
              .centerCrop()
              .into(targetThrees[0]);
          holder.photo1View.setOnClickListener(new ZeroActionAltClickListener(this, post));
          Glide.with(context)
              .load(post.getPhotos().get(1).getThumbnail())
              .override(halfWidth, this.halfHeight).thumbnail(0.2f)
              .centerCrop()
              .into(targetThrees[1]);
          holder.photo2View.setOnClickListener(new OneActionAltClickListener(this, post));
          Glide.with(context)
              .load(post.getPhotos().get(2).getThumbnail())
              .override(halfWidth, this.halfHeight).thumbnail(0.2f)
              .centerCrop()
              .into(targetThrees[2]);
          holder.photo3View.setOnClickListener(new ThreeLayoutThirdPhotoClickListener(this, post));
        }
        break;
      case 4:
        if (imageTargets.containsKey(pos)) {
          GlideDrawableImageViewTarget[] targetFours = imageTargets.get(pos);
          Glide.with(context)
              .load(post.getPhotos().get(0).getThumbnail())
              .override(halfWidth, this.halfHeight).thumbnail(0.2f)
              .centerCrop()
              .into(targetFours[0]);
          holder.photo1View.setOnClickListener(new FirstPhotoClickListener(this, post));
          Glide.with(context)
              .load(post.getPhotos().get(1).getThumbnail())
              .override(halfWidth, this.halfHeight).thumbnail(0.2f)
              .centerCrop()
              .into(targetFours[1]);
          holder.photo2View.setOnClickListener(new FirstActionClickListener(this, post));
          Glide.with(context)
              .load(post.getPhotos().get(2).getThumbnail())
              .override(halfWidth, this.halfHeight).thumbnail(0.2f)
              .centerCrop()
              .into(targetFours[2]);
          holder.photo3View.setOnClickListener(new SecondActionClickListener(this, post));
          Glide.with(context)
              .load(post.getPhotos().get(3).getThumbnail())
              .override(halfWidth, this.halfHeight).thumbnail(0.2f)
              .centerCrop()
              .into(targetFours[3]);
          holder.photo4View.setOnClickListener(new ShareClickListener(this, post));
          // Overflow counter: with more than four photos, the fourth tile is greyed and labelled
          // with size minus 3, since that tile stands for itself plus the hidden ones. For
          // example, 6 photos give "+3".
          if (post.getPhotos().size() > 4) {
            int remaining = post.getPhotos().size() - 3;
            holder.photo4View.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
            holder.photoOverlayText.setVisibility(View.VISIBLE);
            holder.photoOverlayText.setText("+" + remaining);
          } else {
            // Reset for rows with four or fewer photos, since a recycled view may still carry the
            // grey filter and counter from an earlier item.
            holder.photo4View.clearColorFilter();
            holder.photoOverlayText.setVisibility(View.GONE);
          }
        }
        break;
      default:
        break;
    }

  }

  /**
   * Add another page to the end of the existing feed.
   *
   * @param newPage the next feed page
   */
  public void addFeedPage(PhotoFeedResponse newPage) {
    // combine current feed with feed from next page
    List<FeedItem> oldAndNew = feed.getPhotoFeed();
    // Appends the new page's items to the list returned by the current feed, hands that combined
    // list to newPage, then redraws every row.
    oldAndNew.addAll(newPage.getPhotoFeed());
    newPage.setPhotoFeed(oldAndNew);
    notifyDataSetChanged();
  }

  /**
   * Get the oldest timestamp of item in this feedadapter.
   * @return the oldest time stamp in yyyy-MM-dd HH:mm:ss format.
   */
  public String oldestTimestamp() {
    // Starts at Long.MAX_VALUE and keeps the smallest parsed time. With an empty feed nothing
    // lowers it, so Long.MAX_VALUE itself is formatted.
    long oldest = Long.MAX_VALUE;
    for (FeedItem fi : feed.getPhotoFeed()) {
      long thisTime = StringUtils.parseTimestamp(fi.getLatestPhotoDatetime());
      oldest = (oldest > thisTime) ? thisTime : oldest;
    }
    return StringUtils.formatTimestamp(oldest);
  }

  /**
   * Starts the album screen with no transition animation, passing the album key and name as
   * "albumID" and "albumName" extras.
   */
  void openAlbum(Album album) {
    Intent albumIntent = new Intent(activity, GetAlbumBlobActivity.class);
    albumIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
    Bundle b = new Bundle();
    b.putString("albumID", album.getKey());
    b.putString("albumName", album.getName());
    albumIntent.putExtras(b);
    context.startActivity(albumIntent);
  }

  /**
   * Stores the post's photos as the album's local blob, then opens the carousel at the photo with
   * index number. number must be within the post's photo list, since it is read before anything
   * else.
   */
  void onPhotoClicked (final int number, FeedItem post) {
        logger.log(" clicked number " +number );

        logger.log(" clicked number id " + post.getPhotos().get(number).getKey());
        // save current blob
        AlbumDataSource dataSource = AlbumDataSource.getInstance(context);
        try {
          dataSource.open();
          //get the blob and insert it into the local database (upsert)
          dataSource.deleteBlob(post.getAlbum().getKey());
          logger.log("JsonBlob :" +
              new com.google.gson.Gson().toJson(post.getPhotos()));
          // Each photo is given the post's uploader so the serialized JSON carries it.
          for (Photo p : post.getPhotos()) {
            p.setUploader(post.getUploader());
          }
          dataSource.insertBlob(post.getAlbum().getKey(), new com.google.gson.Gson().toJson(post.getPhotos()));

          // proceed to carousel
          Intent openCarousel = new Intent(context, FeedCarouselActivity.class);
          // NEW_TASK lets startActivity succeed when context is not an Activity.
          openCarousel.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          Bundle b = new Bundle();
          // The extras go inside a bundle stored under "infoBundle": the clicked photo key, the
          // album key and a fromFeed flag.
          b.putString("clickedServerID", post.getPhotos().get(number).getKey());
          b.putString("serverAlbumID", post.getAlbum().getKey());
          b.putBoolean("fromFeed", true);
          openCarousel.putExtra("infoBundle", b);
          context.startActivity(openCarousel);
        } catch (SQLException e) {
          e.printStackTrace();
        } finally {
          dataSource.close();
        }
      }
    }
