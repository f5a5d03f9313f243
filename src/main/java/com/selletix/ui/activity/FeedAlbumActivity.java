package com.selletix.ui.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.widget.ImageView;

import com.selletix.hindsites.R;
import com.selletix.ui.callback.OnDismissCallback;

/**
 * Shows a server album, whose photos GetAlbumBlobActivity stored as the album's blob, in Gallery,
 * Story and Map tabs. The info icon opens FeedAlbumInfoActivity.
 */
public class FeedAlbumActivity extends android.support.v7.app.AppCompatActivity {

    /**
     * Set by the map tab; GeotagToastListener runs and clears it when the map page is selected.
     * Static, so it outlives a single instance; onDestroy clears it.
     */
    static OnDismissCallback listener;

    /**
     * Server id of the album.
     */
    String albumId;
    private String albumName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        CharSequence titles[] = {"Gallery", "Story", "Map"};

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_album);

        if (savedInstanceState != null) {
            albumId = savedInstanceState.getString("serverAlbumID");
            albumName = savedInstanceState.getString("albumName");
        } else {
            albumId = getIntent().getExtras().getString("serverAlbumID");
            albumName = getIntent().getExtras().getString("albumName");
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        if (albumName != null) {
            toolbar.setTitle(albumName);
        }
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        ImageView albumInfo = (ImageView) findViewById(R.id.albumInfo);
        albumInfo.setOnClickListener(new AlbumInfoClickListener2(this));

        // The theme's action bar size, in pixels, or the action bar's own height without it.
        int actionBarHeight = getSupportActionBar().getHeight();
        TypedValue tv = new TypedValue();
        if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
        }

        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new FeedAlbumPagerAdapter(getSupportFragmentManager(), titles, actionBarHeight, albumId));
        pager.addOnPageChangeListener(new GeotagToastListener(this));

        TabLayout tabLayout = (TabLayout) findViewById(R.id.main_tabs);
        tabLayout.setupWithViewPager(pager);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("serverAlbumID", albumId);
        outState.putString("albumName", albumName);
    }

    /**
     * For example, 3 geotagged photos out of 5 fill the string's placeholders with 3 and 5.
     */
    final String geotaggedPhotosText(long photosGeotagged, long photosInAlbum) {
        return getString(R.string.toast_geotagged_photos, photosGeotagged, photosInAlbum);
    }

    public static void setListener(OnDismissCallback callback) {
        FeedAlbumActivity.listener = callback;
    }

    public static void clearListener() {
        FeedAlbumActivity.listener = null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        listener = null;
    }
}
