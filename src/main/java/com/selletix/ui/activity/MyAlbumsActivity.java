/*
 * Shows one local album in a three-tab pager (gallery, story, map) and offers album actions from a
 * menu chosen by the user's role. onCreate reads the album id and mode from the intent or saved
 * state. It may run a location-settings check if the data source flagged this album for a sync
 * reminder, starts a FetchUserTask for each active album user, then builds the pager and tabs.
 * Menu items open the settings, info, cover, contributor and share screens; the cover and
 * contributor screens report back through onActivityResult with request codes 1 and 2. Every
 * database step opens the shared AlbumDataSource and closes it in a finally block.
 */
package com.selletix.ui.activity;

import android.content.ComponentCallbacks2;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.selletix.db.Album;
import com.selletix.db.AlbumDataSource;
import com.selletix.db.Contact;
import com.selletix.db.SyncCounters;
import com.selletix.hindsites.R;
import com.selletix.tasks.EditCoverPhotoTask;
import com.selletix.tasks.FetchUserTask;
import com.selletix.ui.adapters.AlbumPagerAdapter;
import com.selletix.ui.callback.OnDismissCallback;
import com.selletix.utils.HindSitesLogger;
import com.selletix.utils.NetworkUtils;
import com.selletix.utils.PreferencesUtils;
import com.selletix.utils.StringUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class MyAlbumsActivity extends android.support.v7.app.AppCompatActivity implements ComponentCallbacks2, GoogleApiClient.ConnectionCallbacks {


    /**
     * Static, so it is shared by every instance. It is set and cleared through setCallback and
     * clearCallback and also nulled in onDestroy, which means destroying any instance drops
     * whatever callback was registered.
     */
    static OnDismissCallback callback;
    private final HindSitesLogger logger = new HindSitesLogger(getClass().toString());
    /**
     * Local album id, kept across recreation under "albumID". Every database lookup here and every
     * screen launched from the menu is keyed by it.
     */
    long albumId;
    /**
     * Mode from the "activityType" extra, defaulting to 0. Only 3 gives a pager in mode 3; every
     * other value ends up in mode 1.
     */
    private int activityType;
    /**
     * Built lazily by requestLocationSettings and disconnected in onDestroy if it was ever built.
     */
    private GoogleApiClient apiClient;
    /**
     * Passed to the pager adapter. It is read only from launch extras and is not saved, so it is
     * false after recreation.
     */
    private boolean fromNotification = false;
    /**
     * Request code for the location-settings resolution dialog. onActivityResult acts only on
     * codes 1 and 2.
     */
    private final int requestCode = 4;
    /**
     * showStory and addPhotos are one-shot launch options that are not saved. After recreation the
     * story tab is not forced and the gallery is not reopened.
     */
    private boolean showStory = false;
    private boolean addPhotos = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The order matters: index 1 is "Story", which showStory selects further down.
        CharSequence Titles[] = {"Gallery", "Story", "Map"};

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_showcase_album);

        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // On recreation only activityType and albumId are restored, so the other launch options
        // keep their false defaults.
        if (savedInstanceState != null) {
            activityType = savedInstanceState.getInt("activityType");
            albumId = savedInstanceState.getLong("albumID");
        } else {
            Bundle extras = getIntent().getExtras();
            // A missing "activityType" gives 0, which lands in the default pager branch.
            activityType = extras.getInt("activityType", 0);
            albumId = extras.getLong("albumID");
            if (extras.containsKey("fromNotification"))
                fromNotification = extras.getBoolean("fromNotification");
            if (extras.containsKey("showStory"))
                showStory = extras.getBoolean("showStory");
            if (extras.containsKey("addPhotos"))
                addPhotos = extras.getBoolean("addPhotos");
        }

        AlbumDataSource albumDataSource = AlbumDataSource.getInstance(getApplicationContext());
        Album album = null;
        try {
            albumDataSource.open();
            // Remind to sync photos when this album was flagged for a reminder
            long remindAlbumId = albumDataSource.getSelfCheckRemindToSync();
            // -1 is the cleared value written below. The reminder fires only when the stored id
            // equals this album, for example a stored 12 with albumId 12.
            if (remindAlbumId != -1 && remindAlbumId == this.albumId) {
                // "remindSync" defaults to false. While it is false the user is asked first and
                // only Yes runs requestLocationSettings; when it is true the settings check runs
                // at once.
                Boolean remindSync = PreferencesUtils.getBoolean(getApplicationContext(), "remindSync", Boolean.FALSE);
                if (remindSync == Boolean.FALSE) {
                    DialogInterface.OnClickListener yesButton = new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            requestLocationSettings();
                        }
                    };
                    DialogInterface.OnClickListener noButton = new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    };
                    DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
                        public void onCancel(DialogInterface dialogInterface) {

                        }
                    };

                    new android.support.v7.app.AlertDialog.Builder(this, R.style.StyleDialog)
                            .setMessage(getString(R.string.remind_sync_photos))
                            .setOnCancelListener(cancelListener)
                            .setPositiveButton(android.R.string.yes, yesButton)
                            .setNegativeButton(android.R.string.no, noButton)
                            .create().show();

                } else {
                    requestLocationSettings();
                }
                // Cleared right after the dialog is shown, because show() does not wait for an
                // answer. The reminder therefore appears once whatever the user chooses.
                albumDataSource.setSelfCheckRemindToSync(-1);
            }
            List<SyncCounters> contributors = albumDataSource.getActiveAlbumUsers(this.albumId);

            // One FetchUserTask is started per active user record. The record's getLastSyncTime()
            // value is the key passed to getUser, and the returned contact's subtitle is the
            // argument handed to the task.
            for (SyncCounters contributor : contributors) {
                Contact syncRecord = albumDataSource.getUser(contributor.getLastSyncTime());
                String contributorEmail = syncRecord.getSubtitle();
                FetchUserTask fetchUserTask = new FetchUserTask(getApplicationContext(), contributorEmail);
                fetchUserTask.execute();
            }

            // Kept only to name the gallery screen when addPhotos is set. It remains null if any
            // database step threw.
            album = albumDataSource.getAlbum(this.albumId);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            albumDataSource.close();
        }
        TypedValue tv = new TypedValue();
        // Starts from getSupportActionBar().getHeight() and is replaced by the theme's actionBarSize, converted to pixels,
        // when the theme defines that attribute.
        int actionBarHeight = getSupportActionBar().getHeight();
        if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
        AlbumPagerAdapter adapter = null;
        // Examples: 3 builds the adapter in mode 3, and 1 builds it in mode 1. Any other value,
        // such as 0 or 2, also builds mode 1 and logs a warning.
        switch (activityType) {

            case 1:
                adapter = new AlbumPagerAdapter(getSupportFragmentManager(), Titles, 1, actionBarHeight, albumId, fromNotification);
                break;
            case 3:
                adapter = new AlbumPagerAdapter(getSupportFragmentManager(), Titles, 3, actionBarHeight, albumId, fromNotification);
                break;
            default:
                adapter = new AlbumPagerAdapter(getSupportFragmentManager(), Titles, 1, actionBarHeight, albumId, fromNotification);
                logger.warn("In default");

        }
        final ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(adapter);

        // Index 1 is the "Story" tab in Titles.
        if (showStory)
            pager.setCurrentItem(1);

        // Opens the photo picker on top of the album right away. It passes the album name, or
        // "Album" when the album could not be read.
        if (addPhotos) {
            Intent intent = new Intent(this, HindSitesCustomFolderGalleryActivity.class);
            intent.putExtra("albumID", albumId);
            if (album != null)
                intent.putExtra("albumName", album.getAlbumName());
            else
                intent.putExtra("albumName", "Album");
            startActivity(intent);
        }

        // This single-slot listener has empty bodies. The page reactions come from
        // AlbumsPageListener added below, which ViewPager keeps in its separate listener list.
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        pager.addOnPageChangeListener(new AlbumsPageListener(this));
        // Setting the ViewPager for the TabLayout
        TabLayout tabLayout = (TabLayout) findViewById(R.id.main_tabs);
        // Creates one tab per pager page and keeps tab selection and paging in step.
        tabLayout.setupWithViewPager(pager);

        // Tapping the toolbar asks the pager to move one page to the left.
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pager.arrowScroll(View.FOCUS_LEFT);
            }
        });
    }

    /**
     * Builds and connects the Play services client only on the first call. It then asks the
     * Settings API whether a high-accuracy request can be served. connect() is asynchronous and
     * the check is issued straight after it, so the answer arrives through the PendingResult
     * callback, not through onConnected. The method is reached from the sync reminder in onCreate,
     * either directly or through the dialog's Yes button.
     */
    final void requestLocationSettings() {
        if (apiClient == null) {
            apiClient = new GoogleApiClient.Builder(this)
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                        @Override
                        public void onConnectionFailed(ConnectionResult connectionResult) {

                        }
                    })
                    .build();
            apiClient.connect();
        }

        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // The interval is 30 000 ms and the fastest interval is 5 000 ms.
        locationRequest.setInterval(30 * 1000);
        locationRequest.setFastestInterval(5 * 1000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);

        builder.setAlwaysShow(true);

        final PendingResult<LocationSettingsResult> result =
                LocationServices.SettingsApi.checkLocationSettings(apiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            public void onResult(LocationSettingsResult result) {
                final Status status = result.getStatus();
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        // All location settings are satisfied.
                        break;
                    // The resolution dialog reports back through onActivityResult with
                    // requestCode, which is 4.
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        // Location settings are not satisfied.
                        try {
                            // Show the dialog by calling startResolutionForResult().
                            status.startResolutionForResult(
                                    MyAlbumsActivity.this,
                                    requestCode);
                        } catch (IntentSender.SendIntentException e) {
                            // Ignore the error.
                        }
                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        // Location settings are not satisfied and cannot be fixed here,
                        // so no dialog is shown.

                        break;
                }
            }
        });
    }

    /**
     * Only the album id and mode are saved. The launch options are deliberately left out of the
     * restored state.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putInt("activityType", activityType);
        savedInstanceState.putLong("albumID", albumId);


    }

    /**
     * Runs after onCreate and rewrites the same two fields from the same keys, so they match what
     * onCreate already read.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Always call the superclass so it can restore the view hierarchy
        super.onRestoreInstanceState(savedInstanceState);

        // Restore state members from saved instance
        activityType = savedInstanceState.getInt("activityType");
        albumId = savedInstanceState.getLong("albumID");
    }

    /**
     * For example, 3 geotagged photos in an album of 5 fill the string's two placeholders with 3
     * and 5, in that order: AlbumsPageListener passes the album's total as the second value.
     */
    final String geotagSnackbarMessage(long photosGeotagged, long photosNotGeotagged) {
        return getString(R.string.snackbar_geotagged_photos, photosGeotagged, photosNotGeotagged);
    }

    /**
     * The album is re-read on every resume, so a rename made in a screen opened from here shows in
     * the title on return. If the album is missing or the read fails, the title is left as it was.
     */
    @Override
    public void onResume() {
        super.onResume();
        AlbumDataSource albumDataSource = AlbumDataSource.getInstance(this);
        try {
            albumDataSource.open();
            Album album = albumDataSource.getAlbum(albumId);
            if (getSupportActionBar() != null && album != null)
                getSupportActionBar().setTitle(album.getAlbumName());
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            albumDataSource.close();
        }
    }

    /**
     * The inflated menu depends on the role name of the user in this album. A role outside the
     * four handled cases, or a SQLException, leaves the menu empty, and the method still returns
     * true.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu matching the user's role in the album

        AlbumDataSource albumDataSource = AlbumDataSource.getInstance(getApplicationContext());
        try {
            albumDataSource.open();
            Album album = albumDataSource.getAlbum(albumId);
            String albumRole;
            albumRole = albumDataSource.getRoleName(album.getUserRole());
            // For example, "admin" and "user" get the full menu, while "viewer" and "ex_user" get
            // the reduced one.
            switch (albumRole) {
                case "user":
                case "admin":
                    getMenuInflater().inflate(R.menu.menu_showcase_album, menu);
                    break;
                case "ex_user":
                case "viewer":
                    getMenuInflater().inflate(R.menu.menu_showcase_album_ex, menu);
                    break;
            }

        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            albumDataSource.close();
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.action_settings: {
                Intent intent = new Intent(getApplicationContext(), MyAlbumsSettings.class);
                Bundle extras = new Bundle();
                extras.putLong("albumID", albumId);
                intent.putExtras(extras);
                startActivity(intent);
                return true;
            }

            case R.id.action_album_info: {
                Intent intent = new Intent(MyAlbumsActivity.this, MyAlbumsInfoActivity.class);
                Bundle extras = new Bundle();
                extras.putLong("albumID", albumId);
                intent.putExtras(extras);
                startActivity(intent);
                return true;
            }
            case R.id.action_edit_cover: {
                Intent intent = new Intent(getApplicationContext(), SelectCoverPhotoActivity.class);
                Bundle extras = new Bundle();
                extras.putLong("albumID", albumId);
                intent.putExtras(extras);
                // Request code 1 is handled by the cover branch of onActivityResult.
                startActivityForResult(intent, 1);
                return true;
            }
            case R.id.action_edit_contributors: {
                AlbumDataSource albumDataSource = AlbumDataSource.getInstance(getApplicationContext());
                String serverId = null;
                try {
                    albumDataSource.open();
                    Album album = albumDataSource.getAlbum(this.albumId);
                    serverId = album.getServerAlbumId();
                    // An album without a server id cannot have contributors edited. The user gets
                    // the not-synced toast and the method returns false before the network is
                    // checked.
                    if (StringUtils.isNullOrEmpty(serverId)) {
                        Toast.makeText(getApplicationContext(), R.string.toast_album_not_synced, Toast.LENGTH_SHORT).show();
                        return false;
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                } finally {
                    albumDataSource.close();
                }

                // There are three outcomes. Synced and online opens the contributor editor. Online
                // with serverId still empty, which here only happens when the lookup above threw,
                // shows the not-synced toast. Offline always shows the no-internet toast.
                if (NetworkUtils.isNetworkAvailable(getApplicationContext()) && !StringUtils.isNullOrEmpty(serverId)) {
                    ArrayList<String> contributors = new ArrayList<>();
                    albumDataSource = AlbumDataSource.getInstance(getApplicationContext());
                    try {

                        albumDataSource.open();
                        List<SyncCounters> contributorsSyncRecord = albumDataSource.getActiveAlbumUsers(this.albumId);
                        for (SyncCounters syncCounters : contributorsSyncRecord) {
                            Contact contributorCounters = albumDataSource.getUser(syncCounters.getLastSyncTime());
                            String contributor = contributorCounters.getSubtitle();
                            // Empty subtitles are skipped, so the list can be shorter than the
                            // number of active user records.
                            if (!StringUtils.isNullOrEmpty(contributor))
                                contributors.add(contributor);
                        }
                    } catch (SQLException e) {
                        e.printStackTrace();
                    } finally {
                        albumDataSource.close();
                    }

                    Intent intent = new Intent(getApplicationContext(), AddMoreContributorsActivity.class);
                    Bundle extras = new Bundle();
                    extras.putStringArrayList("contributors", contributors);
                    extras.putLong("albumID", this.albumId);
                    intent.putExtras(extras);
                    // Request code 2 gets the edited-contributors toast in onActivityResult when
                    // the result is RESULT_OK.
                    startActivityForResult(intent, 2);
                } else if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                    Toast.makeText(getApplicationContext(), R.string.toast_album_not_synced, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), R.string.toast_no_internet, Toast.LENGTH_SHORT).show();
                }
                return true;
            }

            // Both share items run the same shareAlbum flow.
            case R.id.action_share_viewers: {
                return shareAlbum();
            }
            case R.id.action_share: {
                return shareAlbum();
            }
        }


        return super.onOptionsItemSelected(item);
    }

    /**
     * Only RESULT_OK for code 2 (contributors) and code 1 (cover) is acted on. The share screen's
     * code 3 and the location resolution code 4 pass through with no action.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == 2 && resultCode == RESULT_OK) {
            Toast.makeText(getApplicationContext(), R.string.toast_edited_contributors, Toast.LENGTH_SHORT).show();
        }
        if (requestCode == 1 && resultCode == RESULT_OK) {
            AlbumDataSource albumDataSource = AlbumDataSource.getInstance(getApplicationContext());
            boolean photoUpdated = false;
            try {
                albumDataSource.open();
                Album album = albumDataSource.getAlbum(this.albumId);
                // -1 is used when the picker returned no "coverPhoto" value.
                long coverPhotoId = data.getExtras().getLong("coverPhoto", -1);
                String cloudUri = albumDataSource.getPhotoServerId(coverPhotoId);
                // The cover changes only when cloudUri is non-null and differs from the stored
                // cover, or when no cover is stored. Online, the new cover is saved and an
                // EditCoverPhotoTask is started. Offline, it is saved, the album is marked
                // cover-modified and the cover-photo checklist preference is set to true. For
                // example, stored "abc" and chosen "abc" change nothing.
                if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                    if (cloudUri != null) {
                        if (album.getCover() == null) {
                            albumDataSource.setAlbumCover(albumId, cloudUri);
                            photoUpdated = true;
                            new EditCoverPhotoTask(getApplicationContext(), this.albumId).execute();
                        } else {
                            if (!album.getCover().equals(cloudUri)) {
                                albumDataSource.setAlbumCover(albumId, cloudUri);
                                photoUpdated = true;
                                new EditCoverPhotoTask(getApplicationContext(), this.albumId).execute();
                            }
                        }
                    }
                } else {
                    // Offline: store the cover photo locally and sync it later
                    if (cloudUri != null) {
                        if (album.getCover() == null) {
                            albumDataSource.setAlbumCover(albumId, cloudUri);
                            photoUpdated = true;
                            albumDataSource.markAlbumCoverModified(this.albumId);
                            PreferencesUtils.putBoolean(getApplicationContext(), getString(R.string.shared_pref_checklist_cover_photo), Boolean.TRUE);
                        } else {
                            if (!album.getCover().equals(cloudUri)) {
                                albumDataSource.setAlbumCover(albumId, cloudUri);
                                photoUpdated = true;
                                albumDataSource.markAlbumCoverModified(this.albumId);
                                PreferencesUtils.putBoolean(getApplicationContext(), getString(R.string.shared_pref_checklist_cover_photo), Boolean.TRUE);
                            }
                        }
                    }
                }


                // photoUpdated stays false whenever no branch above stored a cover. That includes
                // a null cloudUri, an unchanged cover and a SQLException, and each of these shows
                // the not-updated toast.
                if (photoUpdated)
                    Toast.makeText(getApplicationContext(), R.string.toast_updated_cover_photo, Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(getApplicationContext(), R.string.toast_not_updated_cover_photo, Toast.LENGTH_SHORT).show();

            } catch (SQLException e) {
                e.printStackTrace();
            } finally {
                albumDataSource.close();
            }
        }
    }

    /**
     * Required by ConnectionCallbacks, which this activity registers on the client in
     * requestLocationSettings. The settings check does not wait for these calls.
     */
    @Override
    public void onConnected(Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }


    /**
     * Opens the share screen with the server album id under request code 3. It returns false only
     * when the album has no server id, after showing the not-synced toast. Being offline, or a
     * SQLException, still returns true. The early return inside try still runs the finally block
     * that closes the data source.
     */
    private boolean shareAlbum() {
        AlbumDataSource albumDataSource = AlbumDataSource.getInstance(getApplicationContext());
        try {
            albumDataSource.open();
            Album album = albumDataSource.getAlbum(this.albumId);
            String serverId = album.getServerAlbumId();
            if (StringUtils.isNullOrEmpty(serverId)) {
                Toast.makeText(getApplicationContext(), R.string.toast_album_not_synced, Toast.LENGTH_SHORT).show();
                return false;
            }
            if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                Intent intent = new Intent(getApplicationContext(), ShareServerAlbumActivity.class);
                Bundle extras = new Bundle();
                extras.putString("serverAlbumID", serverId);
                intent.putExtras(extras);
                startActivityForResult(intent, 3);
            } else {
                Toast.makeText(getApplicationContext(), R.string.toast_no_internet, Toast.LENGTH_SHORT).show();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            albumDataSource.close();
        }
        return true;
    }

    /**
     * Replaces the shared static callback for all instances.
     */
    public static void setCallback(OnDismissCallback cb) {
        MyAlbumsActivity.callback = cb;
    }

    public static void clearCallback() {
        MyAlbumsActivity.callback = null;
    }

    /**
     * Passes the memory-trim level to Glide so it can shrink its caches.
     */
    @Override
    public void onTrimMemory(int level) {
        Glide.with(getApplicationContext()).onTrimMemory(level);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared static callback so it does not outlive this activity.
        callback = null;
        // The client exists only if requestLocationSettings ran during this activity's life.
        if (this.apiClient != null)
            this.apiClient.disconnect();
    }
}
