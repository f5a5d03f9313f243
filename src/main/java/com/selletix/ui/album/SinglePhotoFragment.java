/*
 * Shows one photo page inside either the feed carousel or an album carousel; the fromFeed flag,
 * taken from the arguments or saved state, decides which. onCreateView loads the image and the
 * uploader's avatar with Glide, hides the like and comment controls, and starts PhotoDetailsTask
 * with the views it needs. showActions attaches the controls' listeners and makes them visible.
 * Package-private fields are read and written directly by the listener classes in this package.
 * onResume subscribes a fullscreen listener to the matching carousel activity and onStop removes
 * it, while the comment receiver is registered for each created view.
 */
package com.selletix.ui.album;

import android.content.BroadcastReceiver;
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
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.selletix.hindsites.R;
import com.selletix.restful.model.Photo;
import com.selletix.tasks.LoadPhotoLikesTask;
import com.selletix.tasks.PhotoDetailsTask;
import com.selletix.ui.adapters.LikesAdapter;
import com.selletix.ui.activity.FeedAlbumCarouselActivity;
import com.selletix.ui.activity.FeedCarouselActivity;
import com.selletix.ui.activity.FeedCommentsActivity;
import com.selletix.ui.callback.BooleanCallback;
import com.selletix.ui.custom_components.ContactItem;
import com.selletix.ui.custom_components.TouchImageView;
import com.selletix.utils.HindSitesLogger;
import com.selletix.utils.NetworkUtils;
import com.selletix.utils.StringUtils;

import java.util.ArrayList;

/**
 * Fragment for the single photo view
 * This view is used in the carousel view of the feeds page and also in the
 * carousel view of a single album
 */

public class SinglePhotoFragment extends Fragment {
    private TextView description;
    /**
     * Set in onCreateView from the saved state or arguments, and saved again in
     * onSaveInstanceState. updateCaption, openComments and the comment receiver all read it.
     */
    Photo photo;
    /**
     * Hidden while the owning carousel is fullscreen and shown otherwise. Both this fragment and
     * the carousel listeners toggle it.
     */
    RelativeLayout shortDescriptionCard;
    private TextView caption;
    TouchImageView photoImage;
    TextView likeCount;
    TextView commentCount;
    ImageView likeIcon;
    private ImageView commentIcon;
    /**
     * Assigned only when the arguments or saved state contain "fromNotification".
     * notificationContent supplies the Snackbar text.
     */
    private boolean fromNotification;
    private boolean fromFeed;
    private String notificationContent;
    /**
     * Kept so that showLikes can later pass it to getLayoutInflater.
     */
    private Bundle savedInstanceState;
    /**
     * The listener currently registered with a carousel activity. It is replaced on each resume,
     * and onStop removes it.
     */
    private BooleanCallback carouselCallback;
    private GlideDrawableImageViewTarget glideTarget;
    private DisplayMetrics displayMetrics;
    /**
     * The screen width minus 110 dp, computed once in onCreateView. For example, 1080 px at
     * density 3.0 leaves 1080 - 330 = 750 px.
     */
    private int captionMaxWidth;
    @SuppressWarnings("FieldCanBeLocal")
    private final long clickDelay = 500;
    /**
     * Time of the last accepted like tap, in elapsedRealtime milliseconds. LikeClickListener2
     * reads and writes it for its 500 ms debounce; starting at 0 lets the first tap through.
     */
    long lastClickTime = 0;
    final HindSitesLogger logger = new HindSitesLogger(getClass().toString());

    /**
     * Fragments are recreated through this empty constructor, so all state must come from
     * getArguments or the saved Bundle.
     */
    public SinglePhotoFragment() {
    }

    /**
     * Registered in onCreateView and unregistered in onDestroyView. It only reacts to events for
     * this fragment's photo.
     */
    private BroadcastReceiver commentReceiver = new CommentCountReceiver2(this);

    @Override
    public void onSaveInstanceState(Bundle outstate) {
        super.onSaveInstanceState(outstate);
        // Only photo and fromFeed are saved. Since "fromNotification" is then absent on restore, a
        // recreated page does not show the Snackbar again.
        outstate.putSerializable("photo", photo);
        outstate.putBoolean("fromFeed", fromFeed);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             final Bundle savedInstanceState) {
        // Saved state takes priority over the arguments, so a recreated page restores the photo it
        // last showed.
        if (savedInstanceState != null) {
            fromFeed = savedInstanceState.getBoolean("fromFeed");
            photo = (Photo) savedInstanceState.getSerializable("photo");
            if (savedInstanceState.containsKey("fromNotification")) {
                fromNotification = savedInstanceState.getBoolean("fromNotification");
                notificationContent = savedInstanceState.getString("content");
            }
        } else {
            fromFeed = getArguments().getBoolean("fromFeed");
            photo = (Photo) getArguments().getSerializable("photo");
            if (getArguments().containsKey("fromNotification")) {
                fromNotification = getArguments().getBoolean("fromNotification");
                notificationContent = getArguments().getString("content");
            }
        }
        this.savedInstanceState = savedInstanceState;
        final ViewGroup rootView = (ViewGroup) inflater.inflate
                (R.layout.fragment_single_photo_slide, container, false);
        likeIcon = (ImageView) rootView.findViewById(R.id.likeIcon);
        commentIcon = (ImageView) rootView.findViewById(R.id.commentIcon);
        likeCount = (TextView) rootView.findViewById(R.id.likeCount);
        commentCount = (TextView) rootView.findViewById(R.id.commentCount);
        RelativeLayout loadingPanel = (RelativeLayout) rootView.findViewById(R.id.loadingPanel);
        // The panel is made visible before the Glide request starts, and it is handed to that
        // request's listener.
        loadingPanel.setVisibility(View.VISIBLE);
        EditText etCaption = (EditText) rootView.findViewById(R.id.captionEditText);
        // Both edit fields in this shared layout stay hidden on this page.
        etCaption.setVisibility(View.GONE);
        EditText etDescription = (EditText) rootView.findViewById(R.id.descriptionEditText);
        etDescription.setVisibility(View.GONE);
        shortDescriptionCard =
                (RelativeLayout) rootView.findViewById(R.id.cardViewShortDescription);
        caption = (TextView) rootView.findViewById(R.id.captionTextView);
        final TextView timeTextView = (TextView) rootView.findViewById(R.id.timeTextView);
        description = (TextView) rootView.findViewById(R.id.descriptionTextView);
        final TextView clickedByTextView =
                (TextView) rootView.findViewById(R.id.clickedByTextView);
        final ImageView clickedByProfilePhoto =
                (ImageView) rootView.findViewById(R.id.clickedByProfilePhoto);
        displayMetrics = getActivity().getApplicationContext().getResources().getDisplayMetrics();
        captionMaxWidth = displayMetrics.widthPixels - (int)
                (110.0F * displayMetrics.density);

        final GestureDetectorCompat gestureDetector =
                new GestureDetectorCompat(getContext(), new CarouselTapListener(this, fromFeed));

        photoImage = (TouchImageView) rootView.findViewById(R.id.single_photo_image);
        // Glide loads the photo into this target, and onDestroy clears the same target.
        glideTarget = new GlideDrawableImageViewTarget(photoImage);

        // The touch listener, and with it the tap gesture detector, is attached only on KitKat
        // (API 19) and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            photoImage.setOnTouchListener(new PhotoTouchListener2(this, gestureDetector));
        }
        shortDescriptionCard.setOnClickListener(new NoOpClickListener(this));

        // Using Glide
        Glide.with(this).load(photo.getPhoto()).fitCenter().thumbnail(0.1f)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .override(displayMetrics.widthPixels, displayMetrics.heightPixels)
                .listener(new ImageLoadListener2(this, loadingPanel)).into(glideTarget);
        // Raised above its siblings so the panel draws over the photo view.
        loadingPanel.bringToFront();

        // Set the profile photo
        if (photo.getUploader().getThumbnailUrl() != null) {
            // The avatar is requested only when a thumbnail URL exists, and it is cropped to a
            // circle.
            Glide.with(getContext()).load(photo.getUploader().getThumbnailUrl())
                    .override(displayMetrics.widthPixels, displayMetrics.heightPixels)
                    .placeholder(R.drawable.placeholder_for_contact)
                    .bitmapTransform(new Transformation[]{new jp.wasabeef.glide.transformations.CropCircleTransformation(getContext())})
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(clickedByProfilePhoto);
        }
        // These four controls stay hidden until showActions makes them visible and attaches their
        // listeners.
        likeCount.setVisibility(View.GONE);
        likeIcon.setVisibility(View.GONE);
        commentCount.setVisibility(View.GONE);
        commentIcon.setVisibility(View.GONE);
        // Runs on the thread pool, so it can overlap other tasks. It receives this fragment, the
        // photo, and the count, time, icon, caption and description views.
        new PhotoDetailsTask(this, photo.getKey(), commentCount, likeCount, timeTextView,
                likeIcon, caption, description, photo)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        clickedByTextView.setText(photo.getUploader().getName());

        clickedByProfilePhoto.setOnClickListener(new ShareClickListener(this));

        clickedByTextView.setOnClickListener(new ShareFeedClickListener(this));

        // The Snackbar appears only when the page was opened from a notification. Its SHOW action
        // is handled by ReloadClickListener2.
        if (fromNotification) {
            Snackbar snackbar =
                    Snackbar.make(rootView, notificationContent, Snackbar.LENGTH_LONG);
            snackbar.getView().setOnClickListener(new ClickLogListener(this));
            snackbar.setActionTextColor(Color.YELLOW);
            snackbar.setAction("SHOW", new ReloadClickListener2(this));
            snackbar.show();
        }
        // Registered once per view creation. onDestroyView unregisters it.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(commentReceiver,
                                             new IntentFilter("comment-event"));
        return rootView;
    }

    /**
     * Attaches the like and comment tap handlers, then makes the four controls visible. The like
     * listener toggles the photo passed in here, not the photo field.
     */
    public void showActions(final Photo photo) {
        likeCount.setOnClickListener(new ActionClickListener3(this));

        // A tap on the comment count goes to ReloadFeedClickListener, while a tap on the icon
        // opens comments directly.
        commentCount.setOnClickListener(new ReloadFeedClickListener(this));
        commentIcon.setOnClickListener(new CommentClickListener(this));

        likeIcon.setOnClickListener(new LikeClickListener2(this, photo));

        likeCount.setVisibility(View.VISIBLE);
        likeIcon.setVisibility(View.VISIBLE);
        commentCount.setVisibility(View.VISIBLE);
        commentIcon.setVisibility(View.VISIBLE);
    }

    // Refresh the data
    @Override
    public void onResume() {
        super.onResume();
        // Each return to the page starts with the photo unzoomed.
        if (photoImage != null) {
            photoImage.resetZoom();
        }
        // The card is set from the current static flag now; the registered listener applies the
        // same rule whenever the carousel calls it later.
        if (fromFeed) {
            if (FeedCarouselActivity.fullScreen) {
                shortDescriptionCard.setVisibility(View.GONE);
            } else {
                shortDescriptionCard.setVisibility(View.VISIBLE);
                updateCaption();
            }
            // A new callback is added on every resume after removing the previous one. onStop
            // removes it, so the add and remove calls must stay paired.
            if (carouselCallback != null) {
                FeedCarouselActivity.removeListener(carouselCallback);
            }
            carouselCallback = new FeedCarouselListener(this);
            FeedCarouselActivity.addListener(carouselCallback);
            updateCaption();
        } else {
            if (FeedAlbumCarouselActivity.fullscreen) {
                shortDescriptionCard.setVisibility(View.GONE);
            } else {
                shortDescriptionCard.setVisibility(View.VISIBLE);
                updateCaption();
            }
            if (carouselCallback != null) {
                FeedAlbumCarouselActivity.removeListener(carouselCallback);
            }
            carouselCallback = new AlbumCarouselListener(this);
            FeedAlbumCarouselActivity.addListener(carouselCallback);
            updateCaption();
        }
    }

    /**
     * Refreshes the caption and description from the photo. An empty caption leaves the previous
     * text in place, while an empty description hides its view. Any other description goes through
     * setDescriptionText.
     */
    final void updateCaption() {
        if (!StringUtils.isNullOrEmpty(photo.getCaption())) {
            caption.setText(photo.getCaption());
        }
        caption.setMaxWidth(captionMaxWidth);
        if (StringUtils.isNullOrEmpty(photo.getDescription())) {
            description.setVisibility(View.GONE);
        } else {
            setDescriptionText(description, photo.getDescription());
        }
    }

    /**
     * Sets the text, then adds a global layout listener to the view's tree observer. A click
     * toggle is also attached, and it shares that same observer and listener, so both work on one
     * text view.
     */
    private void setDescriptionText(TextView textView, String text) {
        textView.setText(text);
        ViewTreeObserver obs = textView.getViewTreeObserver();
        final TextClampLayoutListener globalLayoutListener =
                new TextClampLayoutListener(this, obs, textView, text);
        obs.addOnGlobalLayoutListener(globalLayoutListener);
        description.setVisibility(View.VISIBLE);
        textView.setOnClickListener(new TextToggleClickListener(this, obs,
                globalLayoutListener, textView, text));
    }

    /**
     * Removes the listener added in onResume, from whichever carousel type fromFeed selects.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (fromFeed) {
            FeedCarouselActivity.removeListener(carouselCallback);
        } else {
            FeedAlbumCarouselActivity.removeListener(carouselCallback);
        }
    }

    /**
     * Starts the comments activity with the photo as an extra, using request code 0. When offline,
     * it only shows a toast.
     */
    final void openComments() {
        if (NetworkUtils.isNetworkAvailable(getContext())) {
            Intent intentComments = new Intent(getActivity().getApplicationContext(),
                    FeedCommentsActivity.class);
            intentComments.putExtra("photo", photo);
            startActivityForResult(intentComments, 0);
        } else {
            // Display an error toast
            Toast.makeText(getContext(), R.string.toast_no_internet,
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds a dialog with an empty likes list and shows it. LoadPhotoLikesTask is then started
     * with the list, message view, progress panel and dialog. When offline, only a toast appears.
     */
    final void showLikes() {
        if (NetworkUtils.isNetworkAvailable(getContext())) {
            View rootView = getLayoutInflater(savedInstanceState)
                    .inflate(R.layout.dialog_show_likes, null);
            RelativeLayout pb = (RelativeLayout) rootView.findViewById(R.id.loadingPanel);
            RecyclerView likeUserList = (RecyclerView) rootView.findViewById(R.id.likeUserList);
            final TextView message = (TextView) rootView.findViewById(R.id.message);
            // use a linear layout manager
            LinearLayoutManager mLayoutManager =
                    new LinearLayoutManager(getContext());
            mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            likeUserList.setLayoutManager(mLayoutManager);
            ArrayList<ContactItem> items = new ArrayList<>();
            final LikesAdapter likesAdapter =
                    new LikesAdapter(items, getContext(), getActivity());
            likeUserList.setAdapter(likesAdapter);
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    getActivity(), R.style.StyleDialog);
            builder.setTitle("Likes").setView(rootView).setCancelable(true);
            AlertDialog dialog = builder.create();
            // The window attributes are set before show, pinning the dialog to the bottom at half
            // the screen height. For example, a 1920 px display gives a 960 px dialog.
            WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
            wmlp.gravity = Gravity.BOTTOM;
            wmlp.height = displayMetrics.heightPixels / 2;
            dialog.show();
            new LoadPhotoLikesTask(this, photo.getKey(), likeUserList,
                    message, pb, getActivity(), dialog)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            // Display an error toast
            Toast.makeText(getContext(), R.string.toast_no_internet,
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView, so each created view registers the receiver
        // once and unregisters it once.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(commentReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        logger.debug("On destroy");
        // Clears the Glide request held by the photo target.
        Glide.clear(glideTarget);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(commentReceiver);
    }

}
