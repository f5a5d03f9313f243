/*
 * Shows the user's albums as a vertical list, with pull-to-refresh sync, a create-album button, a
 * one-time tutorial and a dismissible help panel. onCreateView finds the views and restores the
 * saved scroll state and album id. Each onResume reloads albums from the database, picks the empty
 * view or the list, and rebuilds the adapter in bindAlbums, which also registers AlbumsObserver
 * for later content changes. onPause captures the scroll state that the next bindAlbums restores,
 * and onStop unregisters the observer. Several fields are package-visible because the listeners
 * and observer in this package read them directly.
 */
package com.selletix.ui.album;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selletix.db.Album;
import com.selletix.db.AlbumDataSource;
import com.selletix.hindsites.R;
import com.selletix.sync.HindSitesContentProvider;
import com.selletix.ui.adapters.AlbumListAdapter;
import com.selletix.ui.custom_components.AlbumItem;
import com.selletix.utils.HindSitesLogger;
import com.selletix.utils.PreferencesUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class MyAlbumsFragment extends Fragment {

    private List<AlbumItem> albums;
    private List<Album> dbAlbums;
    /**
     * Created by bindAlbums; AlbumsObserver later pushes new items into this same adapter.
     */
    AlbumListAdapter adapter;
    RecyclerView albumList;
    RelativeLayout emptyView;
    /**
     * Scroll state captured in onPause or read from saved state, then applied once by the next
     * bindAlbums.
     */
    private Parcelable layoutState;
    private LinearLayoutManager layoutManager;
    /**
     * Album to scroll to; -1 means none, and the value stays 0 when neither saved state nor
     * arguments supply one.
     */
    private long albumId;
    final HindSitesLogger logger = new HindSitesLogger(this.getClass().toString());
    /**
     * AlbumsObserver synchronizes on this while rebuilding the list.
     */
    final Object lock = new Object();
    /**
     * Application context set in onCreateView; onResume, the observer and the help listener use
     * it.
     */
    Context context;
    SwipeRefreshLayout refreshLayout;
    private ContentObserver observer;
    /**
     * Key for the tutorial's single-use flag.
     */
    private final String albumIdKey = "HINDSITES_ALBUM_ID";

    public MyAlbumsFragment() {
    }

    @Override
    public void onResume() {
        super.onResume();
        AlbumDataSource source = AlbumDataSource.getInstance(this.context);
        try {
            source.open();
            albums = new ArrayList<>();
            // Both branches bind, so the observer is registered and the adapter replaced even when
            // there are no albums yet.
            dbAlbums = source.getAlbumsForSync();
            if (dbAlbums.isEmpty()) {
                emptyView.setVisibility(View.VISIBLE);
                albumList.setVisibility(View.GONE);
                bindAlbums(source);
            } else {
                emptyView.setVisibility(View.GONE);
                albumList.setVisibility(View.VISIBLE);
                bindAlbums(source);
            }
            source.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private void bindAlbums(AlbumDataSource source) {
        long numberOfPhotos;
        int index = -1;
        // Drops any observer left from an earlier resume, so at most one is registered at a time.
        if (observer != null) {
            getActivity().getContentResolver().unregisterContentObserver(observer);
        }
        // Its handler runs on the main looper, so change callbacks touch views on the UI thread.
        observer = new AlbumsObserver(this, new Handler(Looper.getMainLooper()));
        Uri uri = Uri.withAppendedPath(HindSitesContentProvider.CONTENT_URI, "my_albums");
        // Passing true also reports changes to URIs below my_albums.
        getActivity().getContentResolver().registerContentObserver(uri, true, observer);
        for (Album a : dbAlbums) {
            numberOfPhotos = source.getPostedPhotoCount(a.getAlbumId());
            AlbumItem item = new AlbumItem(a.getAlbumId(), a.getAlbumName(),
                    a.getCover(), numberOfPhotos, a.getIsPublic());
            albums.add(item);
            // Keeps the position of the last album whose id matches; for example, ids 3, 7, 9 with
            // albumId 7 give index 1.
            index = (albumId != -1 && a.getAlbumId() == albumId) ? albums.size() - 1 : index;
        }
        adapter = new AlbumListAdapter(getActivity().getApplicationContext(), getActivity(), albums);
        albumList.setAdapter(adapter);
        // A new layout manager is made on every bind, so saved scroll state has to be restored
        // into it below.
        layoutManager = new LinearLayoutManager(getActivity().getApplication());
        albumList.setLayoutManager(layoutManager);
        if (layoutState != null) {
            layoutManager.onRestoreInstanceState(layoutState);
            // Cleared so the saved state is applied only once.
            layoutState = null;
        }
        // Runs after the state restore, so scrolling to the matching album overrides the restored
        // position.
        if (index != -1) {
            albumList.scrollToPosition(index);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved only when present; layoutState is null from the end of bindAlbums until the next
        // onPause.
        if (layoutState != null) {
            outState.putParcelable("layoutManagerState", layoutState);
        }
        outState.putLong("albumID", albumId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_my_albums, container, false);
        emptyView = (RelativeLayout) rootView.findViewById(R.id.message);
        albumList = (RecyclerView) rootView.findViewById(R.id.cardList);
        // Tells the RecyclerView that adapter changes do not change its own size, so it can skip a
        // full relayout.
        albumList.setHasFixedSize(true);
        initRefresh(rootView);
        // Must be set before the preference read below, which uses it.
        context = getActivity().getApplicationContext();
        FloatingActionButton fabButton = (FloatingActionButton) rootView.findViewById(R.id.fabButton);
        SpannableStringBuilder sb = new SpannableStringBuilder("Got it");
        // The span 0 to 6 underlines all six characters of "Got it".
        sb.setSpan(new UnderlineSpan(), 0, 6, 0);
        // singleUse keyed by albumIdKey lets the showcase library show this tutorial only once.
        new uk.co.deanwild.materialshowcaseview.MaterialShowcaseView.Builder(getActivity())
                .setTarget(fabButton)
                .setDismissText(sb)
                .singleUse(albumIdKey)
                .setContentText(getString(R.string.tutorial_main))
                .show();
        // Saved state takes precedence over arguments; getLong returns 0 when the key is missing.
        if (savedInstanceState != null) {
            layoutState = savedInstanceState.getParcelable("layoutManagerState");
            albumId = savedInstanceState.getLong("albumID");
        } else {
            if (getArguments() != null) {
                albumId = getArguments().getLong("albumID");
            }
        }
        // Defaults to true, so the help panel keeps showing until HideHelpClickListener stores
        // false.
        boolean showHelp = PreferencesUtils.getBoolean(context, "showMyAlbumsHelpText", true);
        if (showHelp) {
            final RelativeLayout layout = (RelativeLayout) rootView.findViewById(R.id.details);
            ImageView removeLayout = (ImageView) rootView.findViewById(R.id.removeLayout);
            layout.setVisibility(View.VISIBLE);
            removeLayout.setOnClickListener(new HideHelpClickListener(this, layout));
        }
        fabButton.setOnClickListener(new CreateAlbumClickListener(this));
        return rootView;
    }

    @Override
    public void onStop() {
        // Stops change callbacks while the fragment is stopped; onResume registers a fresh
        // observer through bindAlbums.
        super.onStop();
        if (observer != null) {
            getActivity().getContentResolver().unregisterContentObserver(observer);
        }
    }

    /**
     * Pull-to-refresh hands off to SyncRefreshListener; the four colors cycle in the spinner.
     */
    private void initRefresh(View rootView) {
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        refreshLayout.setOnRefreshListener(new SyncRefreshListener(this));
        refreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
    }

    @Override
    public void onPause() {
        if (layoutManager != null) {
            // Captured here so that onSaveInstanceState and the next bindAlbums can bring back the
            // list position.
            layoutState = layoutManager.onSaveInstanceState();
        }
        super.onPause();
    }
}
