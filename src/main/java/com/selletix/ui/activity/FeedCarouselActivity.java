package com.selletix.ui.activity;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.selletix.hindsites.R;
import com.selletix.restful.model.Photo;
import com.selletix.ui.adapters.ShareAppAdapter;
import com.selletix.ui.callback.BooleanCallback;
import com.selletix.ui.custom_components.ExtendedViewPager;
import com.selletix.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Full-screen pager over the photos of one feed post (or of the photo a notification points to),
 * read from the album's stored blob. Tapping a photo toggles full screen.
 */
public class FeedCarouselActivity extends BlobCarouselActivity {

    /**
     * True while the system bars are hidden. Pushed to every registered BooleanCallback.
     */
    public static boolean fullScreen = false;

    private static FeedCarouselActivity instance;
    private static View decorView;
    private static final List<BooleanCallback> listeners = new ArrayList<>();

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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = readInfoBundle(savedInstanceState);
        fromFeed = bundle.getBoolean("fromFeed", true);
        if (bundle.containsKey("fromNotification")) {
            fromNotification = bundle.getBoolean("fromNotification");
            content = bundle.getString("content");
        }

        List<Photo> postPhotos = readBlobPhotos(new FeedPhotoListTypeToken(this).getType());
        if (postPhotos != null) {
            photos.addAll(postPhotos);
        }

        int position = clickedPosition();

        instance = this;
        fullScreen = false;
        decorView = getWindow().getDecorView();

        final ExtendedViewPager pager = showPager(decorView, new FeedSystemUiListener(this),
                new FeedPagerAdapter(this, getSupportFragmentManager(), photos), position);
        currentIndex = position + 1;

        pager.addOnPageChangeListener(new FeedPageChangeListener(this, photos, pager));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        saveShownPhoto(outState, currentIndex);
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
            hideBars(instance, decorView);
        }
    }

    /**
     * Shows the system bars and the toolbar.
     */
    final void exitFullScreen() {
        if (decorView != null) {
            setFullScreen(false);
            showBars(instance, decorView);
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
        tellListeners(listeners, fullScreen);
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
