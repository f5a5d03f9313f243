/*
 * Shows an album's photos in a swipeable full-screen pager and offers per-photo toolbar actions:
 * editing the caption and place, deleting, setting the album cover and sharing. onCreate reads the
 * album id, start position and an optional ordered id list, either from saved state or from the
 * launching intent. It then loads the photos from AlbumDataSource and hands them to
 * AlbumCarouselAdapter. Menu actions pick their photo from position or selectedOffset, and
 * place-picker results come back through onActivityResult, which applies the coordinates to
 * currentPhoto, uploads them and reopens the edit dialog. Static fields let static code hide or
 * show the system bars and description card and notify registered BooleanCallback listeners;
 * onDestroy clears them.
 */
package com.selletix.ui.activity;

import android.accounts.Account;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.google.android.gms.maps.model.LatLng;
import com.selletix.db.AlbumDataSource;
import com.selletix.db.Photo;
import com.selletix.hindsites.R;
import com.selletix.tasks.EditCoverPhotoTask;
import com.selletix.tasks.LatLngUploadTask;
import com.selletix.ui.adapters.ShareAppsAdapter;
import com.selletix.ui.callback.BooleanCallback;
import com.selletix.ui.custom_components.ExtendedViewPager;
import com.selletix.utils.HindSitesLogger;
import com.selletix.utils.NetworkUtils;
import com.selletix.utils.PreferencesUtils;
import com.selletix.utils.StringUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyAlbumsCarouselActivity extends AppCompatActivity {

    /**
     * Shared static flag for whether the bars and description card are hidden; setUiHidden writes
     * it and notifies listeners, and onCreate resets it to false for each new activity.
     */
    public static Boolean uiHidden = false;

    List<Photo> photos;
    AlbumCarouselAdapter pagerAdapter;
    GoogleApiClient googleApiClient;

    /**
     * Pager selection as read by onOptionsItemSelected: 0 makes it fall back to position, and any
     * other value is one past the page index.
     */
    int selectedOffset;

    /**
     * Photo that the edit dialog and the place-picker results act on; onActivityResult writes the
     * picked coordinates into it, so it must be set before a place result returns.
     */
    Photo currentPhoto;

    final HindSitesLogger logger = new HindSitesLogger(this.getClass().getSimpleName());

    /**
     * Latest created activity; the static UI methods reach the action bar through it, so they need
     * onCreate to have run.
     */
    private static MyAlbumsCarouselActivity instance;
    /**
     * Window decor view of that activity; while it is null, before onCreate or after onDestroy,
     * the static UI methods do nothing.
     */
    private static View decorView;
    /**
     * Callbacks told of each change of uiHidden; the list is static, so entries outlive a single
     * activity until onDestroy clears it.
     */
    private static final List<BooleanCallback> listeners = new ArrayList<>();
    /**
     * Optional display order of photos by id; when null, the order returned by the data source is
     * kept.
     */
    private long[] photoIds = null;
    long albumId;
    private boolean sortByRecentlyAdded = false;
    private int position;
    private String userRole;

    /**
     * Request codes that onActivityResult uses to tell the three place-picker results apart; each
     * must stay distinct.
     */
    private final int placeOnlyRequest = 1;
    private final int placeLocationRequest = 2;
    private final int placeCaptionRequest = 3;

    boolean fromNotification = false;
    String notificationContent = null;

    int notificationCode = 0;

    private CallbackManager callbackManager;
    private boolean addPhotos = false;
    /**
     * Caption put back into the edit dialog when a place-location result comes back.
     */
    String originalCaption;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // After recreation, saved state is used instead of the intent; addPhotos and the
        // notification fields are not saved, so on this path they keep their defaults.
        if (savedInstanceState != null) {

            if (savedInstanceState.containsKey("photoIDList")) {
                photoIds = savedInstanceState.getLongArray("photoIDList");
            }
            if (savedInstanceState.containsKey("sortByRecentlyAdded")) {
                sortByRecentlyAdded = savedInstanceState.getBoolean("sortByRecentlyAdded");
            }

            this.position = savedInstanceState.getInt("position");
            this.albumId = savedInstanceState.getLong("albumID");
            this.currentPhoto = (Photo)savedInstanceState.getSerializable("currentPhoto");
            this.originalCaption = savedInstanceState.getString("originalCaption");

        } else {
            Intent callingIntent = getIntent();
            // The launching intent must carry this bundle extra, because it is read without a null
            // check.
            Bundle bundle = callingIntent.getBundleExtra("photoObject");

            if (bundle.containsKey("photoIDList")) {
                photoIds = bundle.getLongArray("photoIDList");
            }
            if (bundle.containsKey("sortByRecentlyAdded")) {
                sortByRecentlyAdded = bundle.getBoolean("sortByRecentlyAdded");
            }

            if (bundle.containsKey("addPhotos")) {
                addPhotos = bundle.getBoolean("addPhotos");
            }

            if (bundle.containsKey("fromNotification")) {
                fromNotification = bundle.getBoolean("fromNotification");
                notificationContent = bundle.getString("content");
                notificationCode = bundle.getInt("code");
            }

            // Missing keys read as 0, so an absent position opens the first photo and an absent
            // album id queries album 0.
            this.position = bundle.getInt("position");
            this.albumId = bundle.getLong("albumID");
        }

        photos = new ArrayList<>();

        Map<Long, Integer> photoIPMap = new HashMap<>();

        // On KitKat and later the status bar is made translucent so the pager can draw under it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        //Check if we need to keep the photos in a given order
        if (this.photoIds != null) {
            //Check if contains photo IDs, if it does,
            //then we need to get it sorted exactly in the order prescribed
            int i = 0;
            // Each id maps to its slot, and the slot is pre-filled with null so photos.set below
            // can place items in any order: ids 42 and 17 give 42→0 and 17→1. A repeated id keeps
            // only its last index, leaving the earlier slot null.
            for (long id: photoIds) {
                photoIPMap.put(id, i);
                photos.add(i, null);
                i++;
            }
        }

        // The Places client is only built here; each place-picker result calls disconnect on it
        // once a place is received.
        googleApiClient = new GoogleApiClient.Builder(getApplicationContext())
                .addApi(Places.GEO_DATA_API)
                .addApi(Places.PLACE_DETECTION_API)
                .addConnectionCallbacks(new CarouselConnectionCallbacks(this))
                .addOnConnectionFailedListener(new CarouselConnectionFailedListener(this)).
                        build();

        // These static fields must be set before the system UI listener and the static UI methods
        // rely on them.
        instance = this;
        uiHidden = false;
        decorView = getWindow().getDecorView();

        AlbumDataSource datasource = AlbumDataSource.getInstance(getApplicationContext());

        try {
            datasource.open();

            List<Photo> tempPhotos;

            // The sort flag picks the query: photos by last modified time, or the album's posted
            // photos.
            if (sortByRecentlyAdded) {
                tempPhotos = datasource.getPhotosByLastModified(albumId);
            } else {
                tempPhotos = datasource.getPostedPhotos(albumId);
            }

            // Only fetched photos whose getOwnerId appears in the id list are kept, each at that
            // id's slot. Slots with no match stay null, and the pager and title still count them.
            if (!photoIPMap.isEmpty()) {
                for (Photo photo: tempPhotos) {
                    if (photoIPMap.containsKey(photo.getOwnerId())) {
                        int index = photoIPMap.get(photo.getOwnerId());
                        photos.set(index, photo);
                    }
                }
            } else {
                photos = tempPhotos;
            }

            // The role name decides which menu is shown and whether requestSync runs; it stays
            // null if a query above throws.
            userRole = datasource.getRoleName(datasource.getAlbum(albumId).getUserRole());

        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            // close runs on both the success path and the SQLException path.
            datasource.close();
        }

        setContentView(R.layout.activity_showcase_single_photo);

        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Initialized before sharing, because the share flow below uses LoginManager and
        // CallbackManager.
        FacebookSdk.sdkInitialize(getApplicationContext());

        final View.OnSystemUiVisibilityChangeListener systemVisibilityChangeListener = new CarouselSystemUiListener(this);
        decorView.setOnSystemUiVisibilityChangeListener(systemVisibilityChangeListener);

        final ExtendedViewPager mPager = (ExtendedViewPager) findViewById(R.id.pager);

        pagerAdapter = new AlbumCarouselAdapter(this, getSupportFragmentManager(), photos);
        mPager.setAdapter(pagerAdapter);

        // A start position of -1 means no particular photo, so the first one opens.
        if (position == -1) {
            position = 0;
        }

        mPager.setCurrentItem(position);

        // The title is one-based: start position 2 in a list of 10 reads "3 of  10", with the two
        // spaces as written.
        getSupportActionBar().setTitle((position + 1) + " of  " + photos.size());

        // Cleared first so that only the listener added below reacts to page changes.
        mPager.clearOnPageChangeListeners();

        // Watch for page changes.
        mPager.addOnPageChangeListener(new CarouselPageChangeListener(this, mPager));

        // addPhotos is read only from the launching intent, so the hint shows on first creation
        // but not after recreation.
        if (addPhotos) {
            Toast.makeText(getApplicationContext(), R.string.toast_add_geo_tag, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Only the admin and user roles get the full photo menu; every other role gets the menu
        // without settings. userRole must be non-null here.
        if (userRole.equals("admin") || userRole.equals("user")) {
            getMenuInflater().inflate(R.menu.menu_showcase_single_photo, menu);
        } else {
            getMenuInflater().inflate(R.menu.menu_no_settings, menu);
        }

        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Always call the superclass so it can save the view hierarchy state
        super.onSaveInstanceState(savedInstanceState);

        logger.debug("on save instance state called..");

        // Each key written here matches one read in onCreate's saved-state branch.
        savedInstanceState.putInt("position", position);
        savedInstanceState.putBoolean("sortByRecentlyAdded", sortByRecentlyAdded);
        savedInstanceState.putLong("albumID", albumId);
        savedInstanceState.putSerializable("currentPhoto", currentPhoto);
        savedInstanceState.putString("originalCaption", originalCaption);

        // photoIDList is written only when set, which matches the containsKey check on restore.
        if (photoIds != null) {
            savedInstanceState.putLongArray("photoIDList", photoIds);
        }
    }

    private void showEditCaptionDialog() {
        // Prefills the caption field from the photo's getAlbumName, or with an empty string when
        // that is null or empty, and opens the dialog without a position update.
        String caption = StringUtils.isNullOrEmpty(currentPhoto.getAlbumName()) ? "" : currentPhoto.getAlbumName();

        showEditPhotoDialog(caption, false);
    }

    @Override
    protected void onPause() {
        super.onPause();

        logger.debug("on pause called");
    }

    @Override
    protected void onStop() {
        super.onStop();

        logger.debug("on stop called");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean propagate = false;

        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        // Chooses the photo the action applies to: with selectedOffset 0 the start position is
        // used, and selectedOffset 3 means index 2.
        int activePhotoPosition = selectedOffset == 0 ? position : selectedOffset - 1;

        // currentPhoto is set here so that the dialog and a later place result work on the same
        // photo.
        if (id == R.id.action_edit) {
            currentPhoto = photos.get(activePhotoPosition);
            logger.debug("current photo #1: " + currentPhoto);
            showEditCaptionDialog();
        }

        if (id == R.id.action_delete) {
            boolean isConnected = NetworkUtils.isNetworkAvailable(getApplicationContext());

            // A non-empty caption is taken as the sign that the photo has synced.
            String caption = photos.get(activePhotoPosition).getCaption();

            //Check the connected state and also the caption state. Both should not create problems
            if ((isConnected && !StringUtils.isNullOrEmpty(caption)) || (!isConnected && StringUtils.isNullOrEmpty(caption))) {
                // Reached in two cases: online with a synced photo, or offline with an unsynced
                // one. Online with an empty caption shows the cannot-delete toast instead, and
                // offline with a caption shows the no-internet toast.
                final AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.StyleDialog);
                // Captured at click time, so the listener deletes online or offline according to
                // the connectivity seen when the menu was used.
                final boolean deletingOnline = isConnected;

                builder.setTitle(getString(R.string.remove_photo)).setMessage(
                        getString(R.string.dialog_remove_photo))
                        .setPositiveButton(android.R.string.yes, new DeletePhotoDialogListener(this, deletingOnline, activePhotoPosition))
                        .setNegativeButton(android.R.string.no, new CarouselNoOpDialogListener(this))
                        .setCancelable(true).create();

                builder.show();
            } else {
                //Show specific toasts
                if (isConnected) {
                    //Means have internet connection but photo is not yet synced
                    Toast.makeText(getApplicationContext(), R.string.toast_cannot_delete_photo, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), R.string.toast_no_internet, Toast.LENGTH_SHORT).show();
                }
            }
            propagate = true;
        }

        if (id == R.id.action_cover_photo) {
            AlbumDataSource datasource = AlbumDataSource.getInstance(getApplicationContext());

            try {
                datasource.open();

                //Check if synced yet.
                String caption = photos.get(activePhotoPosition).getCaption();

                // Unsynced photos cannot become the cover; the caption is also the value stored as
                // the album cover.
                if (!StringUtils.isNullOrEmpty(caption)) {
                    //Set the cover photo locally
                    datasource.setAlbumCover(albumId, caption);

                    // Online, the task sends the new cover to the server right away. Offline, the
                    // album is marked modified and a checklist preference is set so the change can
                    // be sent later.
                    if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                        //If connected, update on server
                        new EditCoverPhotoTask(getApplicationContext(), albumId).execute();
                    } else {
                        //Otherwise mark the cover photo for a later update
                        datasource.markAlbumCoverModified(albumId);
                        PreferencesUtils.putBoolean(getApplicationContext(), getString(R.string.shared_pref_checklist_cover_photo), true);
                    }

                    Toast.makeText(getApplicationContext(), R.string.toast_updated_cover_photo, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), R.string.toast_photo_not_synced, Toast.LENGTH_SHORT).show();
                }

            } catch (SQLException e) {
                e.printStackTrace();
            } finally {
                datasource.close();
            }
            propagate = true;
        }

        if (id == R.id.action_share) {
            // Every activity that accepts an image send intent is listed, sorted by
            // AppLabelComparator, as rows in a dialog.
            Intent intent = new Intent(android.content.Intent.ACTION_SEND);
            intent.setType("image/*");

            final PackageManager pm = getPackageManager();
            final List<ResolveInfo> matches = pm.queryIntentActivities(intent, 0);

            Collections.sort(matches, new AppLabelComparator(this));
            final LayoutInflater inflater = getLayoutInflater();
            final View view = inflater.inflate(R.layout.dialog_share, null, false);
            RecyclerView appList = (RecyclerView) view.findViewById(R.id.appList);
            final TextView help = (TextView) view.findViewById(R.id.helpText);
            help.setVisibility(View.GONE);

            appList.setHasFixedSize(true);
            appList.setLayoutManager(new LinearLayoutManager(this));

            //Facebook callback manager
            callbackManager = CallbackManager.Factory.create();
            // LoginManager and the new callbackManager go to the adapter. Keeping callbackManager
            // in a field lets onActivityResult forward results to it.
            final LoginManager manager = LoginManager.getInstance();

            appList.setAdapter(new ShareAppsAdapter(getApplicationContext(), matches, photos.get(activePhotoPosition), this, manager, callbackManager));

            final AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.StyleDialog);

            builder.setCancelable(true).setView(view).setTitle(getString(R.string.title_share_photo)).create();

            builder.show();

            propagate = true;
        }

        // Only items not handled above, such as Home/Up, reach the superclass.
        if (!propagate) {
            propagate = super.onOptionsItemSelected(item);
        }

        return propagate;
    }

    /**
     * This snippet hides the system bars.
     */
    final void hideSystemUi() {
        //We need to ensure that we handle edge cases if it's being called before the activity is initialized fully
        if (decorView != null) {
            //Hide the description card below along with the system bars
            RelativeLayout view = (RelativeLayout)decorView.findViewById(R.id.cardViewShortDescription);
            // The description card is hidden along with the bars; the cast requires the card in
            // the layout to be a RelativeLayout.
            view.setVisibility(View.GONE);

            // Listeners learn of the hidden state on every Android version, though the bars only
            // change on KitKat and later.
            setUiHidden(true);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Set the IMMERSIVE flag.
                // Set the content to appear under the system bars so that the content
                // doesn't resize when the system bars hide and show.
                if (instance.getSupportActionBar() != null) {
                    // The action bar is reached through the static instance, which onCreate set to
                    // this activity.
                    instance.getSupportActionBar().hide();
                }
                // IMMERSIVE keeps the bars hidden until the user swipes from an edge, and the
                // LAYOUT flags keep the content sized as if the bars were present so it doesn't
                // jump.
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN);
            }
        }
    }

    // This snippet shows the system bars.
    final void showSystemUi() {
        // Reverses hideSystemUi; listeners are told before the card is shown again.
        if (decorView != null) {
            RelativeLayout view = (RelativeLayout)decorView.findViewById(R.id.cardViewShortDescription);
            setUiHidden(false);

            view.setVisibility(View.VISIBLE);
            // For Android 4.4+, keep only the layout flags so the system bars are shown.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                if (instance.getSupportActionBar() != null) {
                    instance.getSupportActionBar().show();
                }
                // Only the layout flags remain, so the bars reappear while the content keeps its
                // full-screen layout.
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        logger.debug("on activity result ");

        // Null data means the picker closed without a place, so nothing changes for that request.
        if (requestCode == placeLocationRequest) {
            if (data != null) {
                Place place = PlacePicker.getPlace(data, getApplicationContext());

                // The client is disconnected as soon as a place arrives, before the photo is
                // updated.
                googleApiClient.disconnect();

                logger.debug("on activity place received with latlng " + place.getLatLng());

                LatLng placeLatLng = place.getLatLng();

                currentPhoto.setLatitude(placeLatLng.latitude);
                currentPhoto.setLongitude(placeLatLng.longitude);

                // The coordinates are uploaded in the background. The edit dialog then reopens
                // with the caption kept from before the picker, without a position update.
                new LatLngUploadTask(getApplicationContext(), currentPhoto).execute();

                showEditPhotoDialog(originalCaption, false);
            }
        }

        if (requestCode == placeCaptionRequest) {
            if (data != null) {
                Place place = PlacePicker.getPlace(data, getApplicationContext());

                googleApiClient.disconnect();

                logger.debug("on activity place received with latlng " + place.getLatLng());

                LatLng placeLatLng = place.getLatLng();

                currentPhoto.setLatitude(placeLatLng.latitude);
                currentPhoto.setLongitude(placeLatLng.longitude);

                logger.debug("caption set 123123");

                logger.debug("caption set 123124 *** " + currentPhoto.getOwnerId());

                new LatLngUploadTask(getApplicationContext(), currentPhoto).execute();
                // Unlike the location request, the place name becomes the caption and the dialog
                // is told to update the position.
                showEditPhotoDialog(place.getName().toString(), true);
            }
        }

        // Same flow as the caption request, with the coordinates read directly from the place.
        if (requestCode == placeOnlyRequest) {
            if (data != null) {
                Place place = PlacePicker.getPlace(data, getApplicationContext());

                googleApiClient.disconnect();

                logger.debug("on activity place received " + place.getName());

                currentPhoto.setLatitude(place.getLatLng().latitude);
                currentPhoto.setLongitude(place.getLatLng().longitude);

                new LatLngUploadTask(getApplicationContext(), currentPhoto).execute();
                showEditPhotoDialog(place.getName().toString(), true);
            }
        }

        //Facebook callback to super
        if (callbackManager != null) {
            // Once sharing has created the manager, every result is forwarded so Facebook login
            // results reach it.
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Builds the edit dialog for currentPhoto with title and caption fields. caption prefills the
     * caption field, and updatePosition is passed on to the save listener. Nothing is shown when
     * currentPhoto is null.
     */
    private void showEditPhotoDialog(final String caption, final boolean updatePosition) {
        final LayoutInflater inflater = getLayoutInflater();

        logger.debug("current photo #2: " + currentPhoto);

        if (currentPhoto != null) {
            logger.debug("after current photo");

            // Captured so that the dialog's listeners keep this photo even if currentPhoto changes
            // while the dialog is open.
            final Photo photoToUpdate = currentPhoto;

            View view = inflater.inflate(R.layout.dialog_edit_photo_caption, null);
            final AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.StyleDialog);

            final EditText titleText = (EditText)view.findViewById(R.id.descriptionEditText);
            // Both fields use the shared text filter plus a length cap taken from the integer
            // resources.
            titleText.setFilters(new InputFilter[] { StringUtils.textInputFilter(),
                    new InputFilter.LengthFilter(getResources().getInteger(R.integer.max_length_photo_description)) });
            final EditText captionText = (EditText)view.findViewById(R.id.captionEditText);
            captionText.setFilters(new InputFilter[] { StringUtils.textInputFilter(),
                    new InputFilter.LengthFilter(getResources().getInteger(R.integer.max_length_photo_caption)) });
            final ImageView clearCaption = (ImageView)view.findViewById(R.id.deleteCaption);

            // Cleared first, then filled only when the title is non-empty.
            titleText.setText("");

            if (!StringUtils.isNullOrEmpty(photoToUpdate.getTitle())) {
                titleText.setText(photoToUpdate.getTitle());
            }

            if (!StringUtils.isNullOrEmpty(caption)) {
                captionText.setText(caption);
            }

            View.OnClickListener clearText = new ClearTextClickListener(this, captionText);

            clearCaption.setOnClickListener(clearText);

            builder.setTitle(getString(R.string.title_edit_photo)).setCancelable(true)
                    .setView(view)
                    .setPositiveButton(R.string.button_update, new CaptionSaveDialogListener(this, photoToUpdate, captionText, titleText, updatePosition))
                    .create();

            //If longitude and latitude is 0, then load the location button as add
            if (photoToUpdate.getLongitude() == 0.0 && photoToUpdate.getLatitude() == 0.0) {
                // The add-place listener gets the caption field, while the edit-place listener
                // gets the photo; which one is used depends only on both coordinates being exactly
                // 0.0.
                builder.setNegativeButton(getString(R.string.button_add_place), new CaptionPlacePickerClickListener(this, captionText));
            } else {
                builder.setNegativeButton(getString(R.string.button_edit_place), new PlacePickerClickListener(this, photoToUpdate));
            }

            builder.show();
        }
    }

    /**
     * Returns the location of the user's photo whose getAlbumId is closest to currentPhoto's. The
     * fixed fallback below is used when no photo has coordinates or the query throws.
     */
    final LatLng getNearestPhotoLocation() {
        final AlbumDataSource datasource = AlbumDataSource.getInstance(getApplicationContext());
        Photo photo = null;

        try {
            datasource.open();
            // Only photos with coordinates that belong to currentPhoto's user are candidates.
            List<Photo> photos = datasource.getPhotosWithLatLng(currentPhoto.getUserId());

            //We now have all photos for that user
            //Now we pick a photo nearest to the current photo
            if (photos.size() > 0) {
                photo = findNearestPhoto(photos);

                // Returning here still runs the finally block, so the data source is closed.
                return new LatLng(photo.getLatitude(), photo.getLongitude());
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            datasource.close();
        }

        //Return Pune coordinates
        return new LatLng(18.5203, 73.8567);
    }

    /**
     * Linear scan for the photo whose getAlbumId is closest to currentPhoto's; the list must be
     * non-empty, which the caller checks. The strict less-than keeps the earliest of tied photos:
     * with a current value of 1000 and values 700, 1300 and 1200, the gaps are 300, 300 and 200,
     * so the photo with 1200 wins.
     */
    private Photo findNearestPhoto(List<Photo> photos) {

        //Start with the first element
        Photo nearPhoto = photos.get(0);
        // getAlbumId holds the clicked time, so this is a gap in milliseconds.
        long smallestTimeGap = Math.abs(currentPhoto.getAlbumId() - nearPhoto.getAlbumId());

        for (Photo photo: photos) {
            if (Math.abs(currentPhoto.getAlbumId() - photo.getAlbumId()) < smallestTimeGap) {
                nearPhoto = photo;
                smallestTimeGap = Math.abs(currentPhoto.getAlbumId() - nearPhoto.getAlbumId());
            }
        }

        return nearPhoto;
    }

    /**
     * Asks the sync adapter for a manual, expedited sync of this album. It skips the request when
     * there is no sync account, no network, a sync already running, or the role is viewer or
     * ex_user. userRole must be non-null, since a switch on a null string throws.
     */
    final void requestSync() {
        final String authority = getResources().getString(R.string.content_authority);
        final Account curAccount = NetworkUtils.getSyncAccount(getApplicationContext());

        if (curAccount == null) {
            return;
        } else if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            return;
        } else if (!ContentResolver.isSyncActive(curAccount, authority)) {
            Bundle bundle = new Bundle();

            int syncType = 1;

            // Admin and user add the local album id; any role not listed falls through with
            // syncType 1 and no album id.
            switch (userRole) {
                case "viewer":
                case "ex_user":
                    return;
                case "admin":
                case "user":
                    syncType = 1;
                    bundle.putLong("localAlbumID", albumId);
                    break;
            }

            bundle.putInt("syncType", syncType);
            // MANUAL makes the request ignore the auto-sync setting and back-off, and EXPEDITED
            // puts it ahead of other pending syncs.
            bundle.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
            bundle.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);

            ContentResolver.requestSync(curAccount, authority, bundle);

            logger.debug("Called sync adapter");
        } else {
            logger.info("Sync is already running");
        }
    }

    /**
     * Listeners are held in a static list, so each stays registered until it is removed or
     * onDestroy clears the list.
     */
    public static void addListener(BooleanCallback listener) {
        listeners.add(listener);
    }

    public static void removeListener(BooleanCallback listener) {
        listeners.remove(listener);
    }

    /**
     * Writes the static flag first, then calls each non-null listener with the new value in
     * registration order.
     */
    private static void setUiHidden(Boolean uiHidden) {
        MyAlbumsCarouselActivity.uiHidden = uiHidden;
        for (BooleanCallback listener : listeners) {
            if (listener != null) {
                listener.onResult(uiHidden);
            }
        }
    }

    /**
     * Switches between the hidden and shown states with the same steps as hideSystemUi and
     * showSystemUi. It is static and works only through the static instance and decorView.
     */
    public static void toggleSystemUi() {
        //We need to ensure that we handle edge cases if it's being called before the activity is initialized fully
        if (decorView != null) {
            RelativeLayout view = (RelativeLayout) decorView.findViewById(R.id.cardViewShortDescription);
            // show is true when the navigation-hide flag is clear, meaning the bars are visible;
            // that case takes the else branch and hides them. Before KitKat this code never sets
            // the flag, so each call hides the card.
            boolean show = (decorView.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0;
            if (!show) {
                setUiHidden(false);

                view.setVisibility(View.VISIBLE);
                // For Android 4.4+, keep only the layout flags so the system bars are shown.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    if (instance.getSupportActionBar() != null) {
                        instance.getSupportActionBar().show();
                    }
                    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                }
            } else {
                //Hide the description card below along with the system bars
                setUiHidden(true);

                view.setVisibility(View.GONE);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // Set the IMMERSIVE flag.
                    // Set the content to appear under the system bars so that the content
                    // doesn't resize when the system bars hide and show.
                    if (instance.getSupportActionBar() != null) {
                        instance.getSupportActionBar().hide();
                    }
                    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        //Clear all static references so the destroyed activity is not kept alive by them.

        instance = null;
        // With decorView null, later calls to the static UI methods do nothing.
        decorView = null;
        uiHidden = null;

        listeners.clear();
    }
}
