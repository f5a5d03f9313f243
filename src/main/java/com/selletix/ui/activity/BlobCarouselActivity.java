package com.selletix.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AppCompatActivity;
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
import java.util.List;

/**
 * What FeedCarouselActivity and FeedAlbumCarouselActivity share: a full-screen pager over photos
 * read from an album's stored blob, whose system bars a tap hides and shows. Each subclass keeps
 * its own static fullscreen flag, instance, decor view and listeners and hands them to the static
 * helpers here.
 */
abstract class BlobCarouselActivity extends AppCompatActivity {

    final HindSitesLogger logger = new HindSitesLogger(this.getClass().getSimpleName());

    List<Photo> photos;

    String albumId;
    String clickedServerId;

    /**
     * The saved state, or else the launching intent's "infoBundle", which must carry the album and
     * the clicked photo; both are read here, the subclass's own keys by the caller.
     */
    final Bundle readInfoBundle(Bundle savedInstanceState) {
        Bundle bundle = savedInstanceState != null ? savedInstanceState : getIntent().getBundleExtra("infoBundle");
        albumId = bundle.getString("serverAlbumID");
        clickedServerId = bundle.getString("clickedServerID");
        return bundle;
    }

    /**
     * Makes the status bar translucent, starts photos empty and returns the photos of the album's
     * stored blob, or null when there are none or the blob cannot be read.
     */
    final List<Photo> readBlobPhotos(Type listType) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        photos = new ArrayList<>();
        AlbumDataSource dataSource = AlbumDataSource.getInstance(getApplicationContext());
        try {
            dataSource.open();
            String json = dataSource.getBlobData(albumId);
            return new Gson().fromJson(json, listType);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            dataSource.close();
        }
        return null;
    }

    /**
     * Position of the clicked photo in photos (the last one with its key), or 0.
     */
    final int clickedPosition() {
        int position = 0;
        for (int i = 0; i < photos.size(); i++) {
            if (photos.get(i).getKey().equals(clickedServerId)) {
                position = i;
            }
        }
        return position;
    }

    /**
     * Lays out the pager under a toolbar with an up button, opened at position with the title
     * "n of m"; uiListener follows the system bars of decorView.
     */
    final ExtendedViewPager showPager(View decorView, View.OnSystemUiVisibilityChangeListener uiListener,
                                      PagerAdapter adapter, int position) {
        setContentView(R.layout.activity_showcase_single_photo);

        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        decorView.setOnSystemUiVisibilityChangeListener(uiListener);

        final ExtendedViewPager pager = (ExtendedViewPager) findViewById(R.id.pager);
        pager.setAdapter(adapter);
        pager.setCurrentItem(position);

        getSupportActionBar().setTitle((position + 1) + " of " + photos.size());
        return pager;
    }

    /**
     * Saves the album and, to return to it, the photo at the one-based index shown now.
     */
    final void saveShownPhoto(Bundle outState, int index) {
        outState.putString("serverAlbumID", albumId);
        // The page shown now is the one to return to.
        if (index > 0 && index <= photos.size()) {
            outState.putString("clickedServerID", photos.get(index - 1).getKey());
        } else {
            outState.putString("clickedServerID", clickedServerId);
        }
    }

    /**
     * Hides the system bars and the toolbar of instance.
     */
    static void hideBars(AppCompatActivity instance, View decorView) {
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

    /**
     * Shows the system bars and the toolbar of instance.
     */
    static void showBars(AppCompatActivity instance, View decorView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (instance.getSupportActionBar() != null) {
                instance.getSupportActionBar().show();
            }
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    /**
     * Pushes the new fullscreen state to every registered listener.
     */
    static void tellListeners(List<BooleanCallback> listeners, boolean fullscreen) {
        for (BooleanCallback listener : listeners) {
            if (listener != null) {
                listener.onResult(fullscreen);
            }
        }
    }
}
