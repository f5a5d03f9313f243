package com.selletix.ui.activity;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selletix.db.AlbumDataSource;
import com.selletix.hindsites.R;
import com.selletix.restful.model.Photo;
import com.selletix.ui.adapters.ShareAppAdapter;
import com.selletix.ui.callback.BooleanCallback;
import com.selletix.ui.custom_components.ExtendedViewPager;
import com.selletix.utils.HindSitesLogger;
import com.selletix.utils.StringUtils;

import java.lang.reflect.Type;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Full-screen pager over the photos of one feed post (or of the photo a notification points to),
 * read from the album's stored blob. Tapping a photo toggles full screen.
 */
public class FeedCarouselActivity extends android.support.v7.app.AppCompatActivity {

    /**
     * True while the system bars are hidden. Pushed to every registered BooleanCallback.
     */
    public static boolean fullScreen = false;

    private static FeedCarouselActivity instance;
    private static View decorView;
    private static final List<BooleanCallback> listeners = new ArrayList<>();

    final HindSitesLogger logger = new HindSitesLogger(this.getClass().getSimpleName());

    List<Photo> photos;

    /**
     * One-based index of the selected page, set by FeedPageChangeListener.
     */
    int currentIndex;

    boolean fromFeed = true;
    boolean fromNotification = false;
    /**
     * The notification text shown on the pages opened from a notification.
     */
    String content;

    private String albumId;
    private String clickedServerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The launching intent must carry an "infoBundle" with the album and the clicked photo.
        Bundle bundle = savedInstanceState != null ? savedInstanceState : getIntent().getBundleExtra("infoBundle");
        albumId = bundle.getString("serverAlbumID");
        clickedServerId = bundle.getString("clickedServerID");
        fromFeed = bundle.getBoolean("fromFeed", true);
        if (bundle.containsKey("fromNotification")) {
            fromNotification = bundle.getBoolean("fromNotification");
            content = bundle.getString("content");
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        photos = new ArrayList<>();
        AlbumDataSource dataSource = AlbumDataSource.getInstance(getApplicationContext());
        try {
            dataSource.open();
            String json = dataSource.getBlobData(albumId);
            Type listType = new FeedPhotoListTypeToken(this).getType();
            List<Photo> postPhotos = new Gson().fromJson(json, listType);
            if (postPhotos != null) {
                photos.addAll(postPhotos);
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
        fullScreen = false;
        decorView = getWindow().getDecorView();

        setContentView(R.layout.activity_showcase_single_photo);

        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        decorView.setOnSystemUiVisibilityChangeListener(new FeedSystemUiListener(this));

        final ExtendedViewPager pager = (ExtendedViewPager) findViewById(R.id.pager);
        pager.setAdapter(new FeedPagerAdapter(this, getSupportFragmentManager(), photos));
        pager.setCurrentItem(position);

        currentIndex = position + 1;
        getSupportActionBar().setTitle(currentIndex + " of " + photos.size());

        pager.addOnPageChangeListener(new FeedPageChangeListener(this, photos, pager));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("serverAlbumID", albumId);
        // The page shown now is the one to return to.
        if (currentIndex > 0 && currentIndex <= photos.size()) {
            outState.putString("clickedServerID", photos.get(currentIndex - 1).getKey());
        } else {
            outState.putString("clickedServerID", clickedServerId);
        }
        outState.putBoolean("fromFeed", fromFeed);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_feed_carousel, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_share && currentIndex > 0 && currentIndex <= photos.size()) {
            sharePhoto(photos.get(currentIndex - 1));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Lists the apps that can send text, sorted by label, to share the photo's link and caption.
     */
    private void sharePhoto(Photo photo) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/*");
        List<ResolveInfo> matches = getPackageManager().queryIntentActivities(intent, 0);
        Collections.sort(matches, new ResolveInfoLabelComparator(this));

        View view = getLayoutInflater().inflate(R.layout.dialog_share, null, false);
        RecyclerView appList = (RecyclerView) view.findViewById(R.id.appList);
        TextView help = (TextView) view.findViewById(R.id.helpText);
        help.setVisibility(View.GONE);
        appList.setHasFixedSize(true);
        appList.setLayoutManager(new LinearLayoutManager(this));

        // Apps get the caption followed by the photo's link; Facebook gets the link alone.
        String caption = StringUtils.isNullOrEmpty(photo.getCaption()) ? "" : photo.getCaption();
        String shareText = caption.isEmpty() ? photo.getPhoto() : caption + " " + photo.getPhoto();
        appList.setAdapter(new ShareAppAdapter(matches, getApplicationContext(), this, photo.getPhoto(), shareText, caption));

        new AlertDialog.Builder(this, R.style.StyleDialog)
                .setCancelable(true)
                .setView(view)
                .setTitle(getString(R.string.title_share_photo))
                .show();
    }

    /**
     * Hides the system bars and the toolbar.
     */
    final void enterFullScreen() {
        if (decorView != null) {
            setFullScreen(true);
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
    final void exitFullScreen() {
        if (decorView != null) {
            setFullScreen(false);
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

    private static void setFullScreen(boolean fullScreen) {
        FeedCarouselActivity.fullScreen = fullScreen;
        for (BooleanCallback listener : listeners) {
            if (listener != null) {
                listener.onResult(fullScreen);
            }
        }
    }

    /**
     * Flips between full screen and visible bars. Does nothing before onCreate or after onDestroy.
     */
    public static void toggleFullScreen() {
        if (decorView != null) {
            if (fullScreen) {
                instance.exitFullScreen();
            } else {
                instance.enterFullScreen();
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
            fullScreen = false;
        }
    }
}
