package com.selletix.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.selletix.db.AlbumDataSource;
import com.selletix.hindsites.R;
import com.selletix.restful.model.Photo;
import com.selletix.ui.callback.BooleanCallback;
import com.selletix.ui.custom_components.ExtendedViewPager;
import com.selletix.utils.HindSitesLogger;

import java.lang.reflect.Type;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Full-screen pager over the photos of a server album, read from the album's stored blob. The
 * server twin of MyAlbumsCarouselActivity; tapping a photo toggles the system bars. Static fields
 * let toggleSystemUi and the pages reach the most recently created instance.
 */
public class FeedAlbumCarouselActivity extends android.support.v7.app.AppCompatActivity {

    /**
     * True while the system bars are hidden. Pushed to every registered BooleanCallback.
     */
    public static boolean fullscreen = false;

    private static FeedAlbumCarouselActivity instance;
    private static View decorView;
    private static final List<BooleanCallback> listeners = new ArrayList<>();

    final HindSitesLogger logger = new HindSitesLogger(this.getClass().getSimpleName());

    List<Photo> photos;

    /**
     * One-based index of the selected page, set by CarouselPageChangeListener2.
     */
    int pendingIndex;

    /**
     * False: the pages follow this activity's fullscreen flag rather than FeedCarouselActivity's.
     */
    boolean fromFeed = false;

    private String albumId;
    private String clickedServerId;
    private ArrayList<String> serverPhotoIds;
    private boolean sortByRecentlyAdded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The launching intent must carry an "infoBundle" with the album and the clicked photo.
        // A "serverPhotoIDList" limits the pages to those photos, in that order.
        Bundle bundle = savedInstanceState != null ? savedInstanceState : getIntent().getBundleExtra("infoBundle");
        albumId = bundle.getString("serverAlbumID");
        clickedServerId = bundle.getString("clickedServerID");
        if (bundle.containsKey("serverPhotoIDList")) {
            serverPhotoIds = bundle.getStringArrayList("serverPhotoIDList");
        }
        if (bundle.containsKey("sortByRecentlyAdded")) {
            sortByRecentlyAdded = bundle.getBoolean("sortByRecentlyAdded");
        }
        fromFeed = bundle.getBoolean("fromFeed", false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        photos = new ArrayList<>();
        AlbumDataSource dataSource = AlbumDataSource.getInstance(getApplicationContext());
        try {
            dataSource.open();
            String json = dataSource.getBlobData(albumId);
            Type listType = new CarouselPhotoListTypeToken(this).getType();
            List<Photo> albumPhotos = new Gson().fromJson(json, listType);

            if (albumPhotos != null) {
                // The same order as the album's photo grid: newest added first, or by the time
                // taken.
                if (sortByRecentlyAdded) {
                    Collections.sort(albumPhotos, new PhotoDateDescComparator(this));
                } else {
                    Collections.sort(albumPhotos, new PhotoDateAscComparator(this));
                }

                if (serverPhotoIds != null) {
                    for (String id : serverPhotoIds) {
                        for (Photo photo : albumPhotos) {
                            if (id.equals(photo.getKey())) {
                                photos.add(photo);
                            }
                        }
                    }
                } else {
                    photos.addAll(albumPhotos);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            dataSource.close();
        }

        int position = 0;
        for (int i = 0; i < photos.size(); i++) {
            if (photos.get(i).getKey().equals(clickedServerId)) {
                position = i;
            }
        }

        instance = this;
        fullscreen = false;
        decorView = getWindow().getDecorView();

        setContentView(R.layout.activity_showcase_single_photo);

        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        decorView.setOnSystemUiVisibilityChangeListener(new ToggleUiVisibilityListener(this));

        final ExtendedViewPager pager = (ExtendedViewPager) findViewById(R.id.pager);
        pager.setAdapter(new CarouselPagerAdapter(this, getSupportFragmentManager(), photos));
        pager.setCurrentItem(position);

        pendingIndex = position + 1;
        getSupportActionBar().setTitle(pendingIndex + " of " + photos.size());

        pager.addOnPageChangeListener(new CarouselPageChangeListener2(this, pager));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("serverAlbumID", albumId);
        // The page shown now is the one to return to.
        if (pendingIndex > 0 && pendingIndex <= photos.size()) {
            outState.putString("clickedServerID", photos.get(pendingIndex - 1).getKey());
        } else {
            outState.putString("clickedServerID", clickedServerId);
        }
        if (serverPhotoIds != null) {
            outState.putStringArrayList("serverPhotoIDList", serverPhotoIds);
        }
        outState.putBoolean("sortByRecentlyAdded", sortByRecentlyAdded);
        outState.putBoolean("fromFeed", fromFeed);
    }

    /**
     * Hides the system bars and the toolbar.
     */
    final void hideSystemUi() {
        if (decorView != null) {
            setFullscreen(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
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

    /**
     * Shows the system bars and the toolbar.
     */
    final void showSystemUi() {
        if (decorView != null) {
            setFullscreen(false);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                if (instance.getSupportActionBar() != null) {
                    instance.getSupportActionBar().show();
                }
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
        }
    }

    public static void addListener(BooleanCallback listener) {
        listeners.add(listener);
    }

    public static void removeListener(BooleanCallback listener) {
        listeners.remove(listener);
    }

    private static void setFullscreen(boolean fullscreen) {
        FeedAlbumCarouselActivity.fullscreen = fullscreen;
        for (BooleanCallback listener : listeners) {
            if (listener != null) {
                listener.onResult(fullscreen);
            }
        }
    }

    /**
     * Flips between immersive full screen and visible bars. Does nothing before onCreate or after
     * onDestroy.
     */
    public static void toggleSystemUi() {
        if (decorView != null) {
            if (fullscreen) {
                instance.showSystemUi();
            } else {
                instance.hideSystemUi();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the newest instance owns the statics.
        if (instance == this) {
            instance = null;
            decorView = null;
            fullscreen = false;
        }
    }
}
