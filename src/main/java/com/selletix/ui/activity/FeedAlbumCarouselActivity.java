package com.selletix.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.selletix.restful.model.Photo;
import com.selletix.ui.callback.BooleanCallback;
import com.selletix.ui.custom_components.ExtendedViewPager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Full-screen pager over the photos of a server album, read from the album's stored blob. The
 * server twin of MyAlbumsCarouselActivity; tapping a photo toggles the system bars. Static fields
 * let toggleSystemUi and the pages reach the most recently created instance.
 */
public class FeedAlbumCarouselActivity extends BlobCarouselActivity {

    /**
     * True while the system bars are hidden. Pushed to every registered BooleanCallback.
     */
    public static boolean fullscreen = false;

    private static FeedAlbumCarouselActivity instance;
    private static View decorView;
    private static final List<BooleanCallback> listeners = new ArrayList<>();

    /**
     * One-based index of the selected page, set by CarouselPageChangeListener2.
     */
    int pendingIndex;

    /**
     * False: the pages follow this activity's fullscreen flag rather than FeedCarouselActivity's.
     */
    boolean fromFeed = false;

    private ArrayList<String> serverPhotoIds;
    private boolean sortByRecentlyAdded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A "serverPhotoIDList" limits the pages to those photos, in that order.
        Bundle bundle = readInfoBundle(savedInstanceState);
        if (bundle.containsKey("serverPhotoIDList")) {
            serverPhotoIds = bundle.getStringArrayList("serverPhotoIDList");
        }
        if (bundle.containsKey("sortByRecentlyAdded")) {
            sortByRecentlyAdded = bundle.getBoolean("sortByRecentlyAdded");
        }
        fromFeed = bundle.getBoolean("fromFeed", false);

        List<Photo> albumPhotos = readBlobPhotos(new CarouselPhotoListTypeToken(this).getType());
        if (albumPhotos != null) {
            // The same order as the album's photo grid: newest added first, or by the time taken.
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

        int position = clickedPosition();

        instance = this;
        fullscreen = false;
        decorView = getWindow().getDecorView();

        final ExtendedViewPager pager = showPager(decorView, new ToggleUiVisibilityListener(this),
                new CarouselPagerAdapter(this, getSupportFragmentManager(), photos), position);
        pendingIndex = position + 1;

        pager.addOnPageChangeListener(new CarouselPageChangeListener2(this, pager));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        saveShownPhoto(outState, pendingIndex);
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
            hideBars(instance, decorView);
        }
    }

    /**
     * Shows the system bars and the toolbar.
     */
    final void showSystemUi() {
        if (decorView != null) {
            setFullscreen(false);
            showBars(instance, decorView);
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
        tellListeners(listeners, fullscreen);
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
