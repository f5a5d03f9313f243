/*
 * Shows one photo on an album carousel page with its caption, description, like and comment
 * counts, time, and the contact linked to it. onCreateView restores state from the saved bundle or
 * the arguments and wires the click and touch listeners. It then opens AlbumDataSource to read
 * like state, role and contact, and uses the role and any local file to choose how Glide loads the
 * photo. onResume syncs the description card with MyAlbumsCarouselActivity.uiHidden and registers
 * a VisibilityCallback that onStop removes. onDestroy unregisters the comment-event receiver and
 * clears both Glide targets, and openComments and showLikes act only when a network is available.
 */
package com.selletix.ui.album;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.selletix.db.AlbumDataSource;
import com.selletix.db.Contact;
import com.selletix.db.Photo;
import com.selletix.hindsites.R;
import com.selletix.tasks.LoadPhotoLikesTask;
import com.selletix.ui.activity.MyAlbumsCarouselActivity;
import com.selletix.ui.activity.MyAlbumsCommentsActivity;
import com.selletix.ui.adapters.LikesAdapter;
import com.selletix.ui.callback.BooleanCallback;
import com.selletix.ui.custom_components.ContactItem;
import com.selletix.ui.custom_components.TouchImageView;
import com.selletix.utils.FileUtils;
import com.selletix.utils.HindSitesLogger;
import com.selletix.utils.NetworkUtils;
import com.selletix.utils.StringUtils;

import java.io.File;
import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class PhotoSlideFragment extends Fragment{
    /**
     * photo and the views below are package-visible so listener classes in this package can reach
     * them; PhotoDrawableListener and PhotoUrlListener write to photoImage.
     */
    Photo photo;
    TouchImageView photoImage;
    ImageView likeIcon;
    TextView likeCount, commentCount;
    RelativeLayout shortDescriptionCard;
    private TextView captionText;
    private DisplayMetrics displayMetrics;
    /**
     * Screen width minus 110 dp, computed in onCreateView and applied as the caption's maximum
     * width in bindText.
     */
    private int captionWidth;

    private int position;
    private long albumId;
    private TextView descriptionText;
    private List<Photo> photoList;
    private boolean fromNotification;
    private String notificationContent;
    /**
     * The bundle onCreateView received, kept for getLayoutInflater() in showLikes. It is null on
     * first creation.
     */
    private Bundle savedState;
    /**
     * Registered with MyAlbumsCarouselActivity between onResume and onStop.
     */
    private BooleanCallback carouselListener;
    final HindSitesLogger logger = new HindSitesLogger(getClass().toString());

    private final long debounceDelay = 500;
    long lastTapTime = 0;
    /**
     * Both targets are kept so onDestroy can cancel their loads with Glide.clear().
     */
    private GlideDrawableImageViewTarget photoTarget;
    private GlideDrawableImageViewTarget profileTarget;
    int notificationCode;
    private boolean addGeotag = false;
    /**
     * Registered for "comment-event" at the end of onCreateView and unregistered in onDestroy.
     */
    private BroadcastReceiver commentReceiver = new CommentCountReceiver(this);

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only these four values are saved. The notification fields and addGeotag are not, so a
        // recreated page has fromNotification false and shows no snackbar.
        outState.putSerializable("photo", photo);
        outState.putInt("position", position);
        outState.putLong("albumID", albumId);
        // The cast requires the list's implementation to be Serializable, as ArrayList is; any
        // other list throws ClassCastException here.
        outState.putSerializable("photoList", (Serializable) photoList);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A saved bundle takes precedence, and in that case the arguments are not read at all.
        if (savedInstanceState != null) {
            photo = (Photo) savedInstanceState.getSerializable("photo");
            position = savedInstanceState.getInt("position");
            albumId = savedInstanceState.getLong("albumID");
            photoList = (List<Photo>) savedInstanceState.getSerializable("photoList");
        } else {
            photo = (Photo) getArguments().getSerializable("photo");
            position = getArguments().getInt("position");
            albumId = getArguments().getLong("albumID");
            photoList = (List<Photo>) getArguments().getSerializable("photoList");
            // content and code are read only for notification launches, and addGeotag stays false
            // unless its key is present.
            fromNotification = getArguments().getBoolean("fromNotification");
            if (fromNotification) {
                notificationContent = getArguments().getString("content");
                notificationCode = getArguments().getInt("code");
            }
            if (getArguments().containsKey("addGeotag")) {
                addGeotag = getArguments().getBoolean("addGeotag");
            }
        }
        savedState = savedInstanceState;
        ViewGroup photoView = (ViewGroup) inflater.inflate(R.layout.fragment_single_photo_slide, container, false);
        likeIcon = (ImageView) photoView.findViewById(R.id.likeIcon);
        ImageView commentIcon = (ImageView) photoView.findViewById(R.id.commentIcon);
        likeCount = (TextView) photoView.findViewById(R.id.likeCount);
        commentCount = (TextView) photoView.findViewById(R.id.commentCount);
        EditText captionEdit = (EditText) photoView.findViewById(R.id.captionEditText);
        captionEdit.setVisibility(View.GONE);
        EditText descriptionEdit = (EditText) photoView.findViewById(R.id.descriptionEditText);
        descriptionEdit.setVisibility(View.GONE);
        shortDescriptionCard = (RelativeLayout) photoView.findViewById(R.id.cardViewShortDescription);
        captionText = (TextView) photoView.findViewById(R.id.captionTextView);
        TextView timeTextView = (TextView) photoView.findViewById(R.id.timeTextView);
        descriptionText = (TextView) photoView.findViewById(R.id.descriptionTextView);
        TextView clickedbyTextView = (TextView) photoView.findViewById(R.id.clickedByTextView);
        final ImageView clickedbyProfilePhoto = (ImageView) photoView.findViewById(R.id.clickedByProfilePhoto);
        displayMetrics = getActivity().getApplicationContext().getResources().getDisplayMetrics();
        // For example, 1080 px at density 3 gives 1080 - 330 = 750 px.
        captionWidth = displayMetrics.widthPixels - (int) (110 * displayMetrics.density);
        final GestureDetectorCompat gestureDetector = new GestureDetectorCompat(getContext(), new TapGestureListener(this));
        photoImage = (TouchImageView) photoView.findViewById(R.id.single_photo_image);
        // The touch listener is attached only from KitKat on, so older devices get no gesture
        // handling on the photo.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            photoImage.setOnTouchListener(new PhotoTouchListener(this, gestureDetector));
        }
        likeIcon.setOnClickListener(new LikeClickListener(this));
        likeCount.setOnClickListener(new NavigateClickListener(this));
        commentCount.setText(String.valueOf(photo.getEndTime()));
        commentCount.setOnClickListener(new ActionClickListener(this));
        commentIcon.setOnClickListener(new ActionClickListener2(this));

        if (fromNotification) {
            Snackbar snackbar = Snackbar.make(photoView, notificationContent, Snackbar.LENGTH_LONG);
            snackbar.getView().setOnClickListener(new ToggleActionClickListener(this));
            snackbar.setActionTextColor(Color.YELLOW);
            snackbar.setAction("SHOW", new ToggleActionClickListener2(this));
            snackbar.show();
        }

        shortDescriptionCard.setOnClickListener(new EmptyClickListener(this));


        final Context context = getActivity().getApplicationContext();
        final AlbumDataSource datasource = AlbumDataSource.getInstance(getActivity().getApplicationContext());
        // The database work sits inside try, and finally closes the data source even after an
        // SQLException, which is only printed.
        try {
            datasource.open();
            // The photo is looked up by getOwnerId(). When no row comes back, like state, photo,
            // profile and contact listeners are all skipped, and only the time is set below.
            Photo dbPhoto = datasource.getPhoto(photo.getOwnerId());
            if (dbPhoto != null) {
                // A share count of 0 shows the outline heart; any other value shows the red one.
                if (dbPhoto.getShareCount() == 0) {
                    likeIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_favorite_border_white_24dp));
                } else {
                    likeIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_favorite_red_24dp));
                }
                // For example, startTime 5, shareCount 1 and commentCount 0 display "6".
                likeCount.setText(String.valueOf(
                        dbPhoto.getStartTime()
                        + dbPhoto.getShareCount()
                        - dbPhoto.getCommentCount()));
                // The album's user role picks the photo source in the switch below.
                String role = datasource.getRoleName(datasource.getAlbum(albumId).getUserRole());
                Contact user = datasource.getUser(dbPhoto.getTimestamp());
                String photoPath = user.getDescription();
                // Contacts without a photo get one drawn from the initial of their name.
                if (StringUtils.isNullOrEmpty(photoPath)) {
                    // The contact is fetched again by its own id. The generated avatar path is
                    // stored for that id, so later views of this contact find a path and skip this
                    // branch.
                    long ownerId = user.getId();
                    Contact admin = datasource.getUser(ownerId);
                    String firstName = admin.getName();
                    // An empty name gives an avatar without a letter.
                    String initial = firstName.isEmpty() ? "" : firstName.substring(0, 1);
                    String userPhotoPath = FileUtils.createTextAvatarPath(initial, getActivity().getApplicationContext());
                    datasource.setUserProfilePhotoPath(ownerId, userPhotoPath);
                    photoPath = userPhotoPath;
                }
                // One target serves whichever load runs below, so onDestroy has a single handle to
                // clear.
                photoTarget = new GlideDrawableImageViewTarget(photoImage);
                // A role outside these four cases loads no photo, though the profile photo is
                // still loaded.
                switch (role) {
                    case "admin":
                    case "user":
                    case "ex_user":
                        File cachedFile = null;
                        // A thumbnail URL that is a local, existing file is loaded directly at
                        // screen size without disk caching. thumbnail(0.2f) shows a fifth-size
                        // version first.
                        if (FileUtils.isLocalFile(photo.getThumbnailUrl())) {
                            cachedFile = new File(photo.getThumbnailUrl());
                        }
                        if (cachedFile != null && cachedFile.exists()) {
                            Glide.with(this)
                                    .load(cachedFile)
                                    .fitCenter()
                                    .thumbnail(0.2f)
                                    .override(displayMetrics.widthPixels, displayMetrics.heightPixels)
                                    .into(photoTarget);
                        } else {
                            // Otherwise the remote getLocation() image is fetched, with its source
                            // cached on disk and ImageLoadListener attached.
                            Glide.with(this)
                                    .load(photo.getLocation())
                                    .fitCenter()
                                    .thumbnail(0.2f)
                                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                    .override(displayMetrics.widthPixels, displayMetrics.heightPixels)
                                    .listener(new ImageLoadListener(this))
                                    .into(photoTarget);
                        }
                        break;

                    case "viewer":
                        cachedFile = null;
                        // Viewers look for their local copy in getNote() instead of the thumbnail
                        // URL.
                        if (FileUtils.isLocalFile(photo.getNote())) {
                            cachedFile = new File(photo.getNote());
                        }
                        if (cachedFile != null && cachedFile.exists()) {
                            // Here the local file is the thumbnail request, shown while the full
                            // getLocation() image loads.
                            Glide.with(this)
                                    .load(photo.getLocation())
                                    .fitCenter()
                                    .thumbnail(Glide.with(this).load(cachedFile))
                                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                    .override(displayMetrics.widthPixels, displayMetrics.heightPixels)
                                    .listener(new PhotoDrawableListener(this))
                                    .into(photoTarget);
                        } else {
                            Glide.with(this)
                                    .load(photo.getLocation())
                                    .fitCenter()
                                    .thumbnail(0.2f)
                                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                    .override(displayMetrics.widthPixels, displayMetrics.heightPixels)
                                    .listener(new PhotoUrlListener(this))
                                    .into(photoTarget);
                        }
                        break;
                }
                profileTarget = new GlideDrawableImageViewTarget(clickedbyProfilePhoto);
                // Local paths are loaded as a File and anything else as a URL string. Both are
                // cropped to a circle and show placeholder_for_contact until ready.
                if (FileUtils.isLocalFile(photoPath)) {
                    Glide.with(context)
                            .load(new File(photoPath))
                            .override(displayMetrics.widthPixels, displayMetrics.heightPixels)
                            .placeholder(R.drawable.placeholder_for_contact)
                            .bitmapTransform(new jp.wasabeef.glide.transformations.CropCircleTransformation(context))
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .into(profileTarget);
                } else {
                    Glide.with(context)
                            .load(photoPath)
                            .override(displayMetrics.widthPixels, displayMetrics.heightPixels)
                            .placeholder(R.drawable.placeholder_for_contact)
                            .bitmapTransform(new jp.wasabeef.glide.transformations.CropCircleTransformation(context))
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .into(profileTarget);
                }
                clickedbyTextView.setText(user.getName());
                clickedbyProfilePhoto.setOnClickListener(new PhotoOpenClickListener(this, user));
                clickedbyTextView.setOnClickListener(new PhotoShareClickListener(this, user));
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            datasource.close();
        }
        // photo.getAlbumId() is formatted as a moment in time: hours and AM/PM for today, day and
        // month for this year, and day, month and year otherwise.
        timeTextView.setText(StringUtils.isToday(photo.getAlbumId()) ?
                StringUtils.formatDate(photo.getAlbumId(), "hh:mma") :
                StringUtils.isThisYear(photo.getAlbumId()) ?
                        StringUtils.formatDate(photo.getAlbumId(), "dd MMM") :
                        StringUtils.formatDate(photo.getAlbumId(), "dd MMM yyyy"));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(commentReceiver, new IntentFilter("comment-event"));
        return photoView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // resetZoom() runs on every resume, so returning to this page shows the whole photo.
        if (photoImage != null) {
            photoImage.resetZoom();
        }
        // When uiHidden is true the card is hidden; otherwise it is shown and its text is bound
        // again.
        boolean visible = MyAlbumsCarouselActivity.uiHidden;
        if (visible) {
            shortDescriptionCard.setVisibility(View.GONE);
        } else {
            shortDescriptionCard.setVisibility(View.VISIBLE);
            bindText();
        }
        // A new listener on every resume. Any earlier instance is removed first, and onStop removes
        // the current one.
        if (carouselListener != null) {
            MyAlbumsCarouselActivity.removeListener(carouselListener);
        }
        // A new instance is created each time, so the field always holds the one onStop must
        // remove.
        carouselListener = new VisibilityCallback(this);


        MyAlbumsCarouselActivity.addListener(carouselListener);
    }

    /**
     * Fills the caption and description from photo. onResume calls it whenever the card is shown.
     */
    final void bindText() {
        if (StringUtils.isNullOrEmpty(photo.getAlbumName())) {
            captionText.setText(" ");
        } else {
            captionText.setText(photo.getAlbumName());
        }
        captionText.setMaxWidth(captionWidth);
        // A missing title hides the description view entirely instead of leaving an empty line.
        if (StringUtils.isNullOrEmpty(photo.getTitle())) {
            descriptionText.setVisibility(View.GONE);
        } else {
            logger.log("setting desc ");
            showDescription(descriptionText, photo.getTitle());
        }
    }

    /**
     * The text is set first so the TruncateLayoutListener sees it on the next layout pass.
     */
    private void showDescription(TextView descriptionText, String description) {
        logger.log(" setting descrption text " + description);
        descriptionText.setText(description);
        final ViewTreeObserver desValidator = descriptionText.getViewTreeObserver();
        final ViewTreeObserver.OnGlobalLayoutListener listener = new TruncateLayoutListener(this, desValidator, descriptionText, description);
        desValidator.addOnGlobalLayoutListener(listener);
        descriptionText.setVisibility(View.VISIBLE);

        // The click listener gets the same observer and layout listener, so both objects work with
        // one registration.
        descriptionText.setOnClickListener(new ToggleDescriptionClickListener(this, desValidator, listener, descriptionText, description));
    }

    @Override
    public void onStop() {
        super.onStop();
        MyAlbumsCarouselActivity.removeListener(carouselListener);
    }

    final void openComments() {
        // Without a network only a toast appears. Otherwise the photo goes out as the "photo"
        // extra with request code 0.
        if (NetworkUtils.isNetworkAvailable(getContext())) {
            Intent commentIntent = new Intent(getActivity().getApplicationContext(), MyAlbumsCommentsActivity.class);
            commentIntent.putExtra("photo", photo);
            startActivityForResult(commentIntent, 0);
        } else {
            Toast.makeText(getContext(), R.string.toast_no_internet, Toast.LENGTH_SHORT).show();
        }
    }

    final void showLikes() {
        if (NetworkUtils.isNetworkAvailable(getContext())) {
            // Inflated using the bundle kept from onCreateView.
            View likesView = getLayoutInflater(savedState).inflate(R.layout.dialog_show_likes, null);
            final RelativeLayout loadingPanel = (RelativeLayout) likesView.findViewById(R.id.loadingPanel);
            RecyclerView likeUserList = (RecyclerView) likesView.findViewById(R.id.likeUserList);
            TextView message = (TextView) likesView.findViewById(R.id.message);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            likeUserList.setLayoutManager(linearLayoutManager);
            // The adapter starts with an empty list. LoadPhotoLikesTask gets the list view,
            // message, loading panel and dialog so it can fill them in.
            List<ContactItem> likeUsers = new ArrayList<>();
            LikesAdapter adapter = new LikesAdapter(likeUsers, getContext(), getActivity());
            likeUserList.setAdapter(adapter);
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.StyleDialog)
                    .setTitle("Likes")
                    .setView(likesView)
                    .setCancelable(true);
            AlertDialog dialog = builder.create();
            Window window = dialog.getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.BOTTOM;
            // Half the screen height, for example 960 px on a 1920 px screen, anchored to the
            // bottom.
            layoutParams.height = displayMetrics.heightPixels / 2;
            dialog.show();
            // The task runs on the thread-pool executor rather than the serial default, and is
            // keyed by photo.getCaption().
            new LoadPhotoLikesTask(this, photo.getCaption(), likeUserList, message, loadingPanel, getActivity(), dialog)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            Toast.makeText(getContext(), R.string.toast_no_internet, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        logger.log("On destroy");
        // Paired with the registration at the end of onCreateView.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(commentReceiver);
        if (photoTarget != null) {
            // Clearing cancels any pending load into the photo and profile views.
            Glide.clear(photoTarget);
        }
        if (profileTarget != null) {
            Glide.clear(profileTarget);
        }
    }
}
