/*
 * Shows an album's photos in a three-column grid; loading, empty state, date, sort controls and
 * refresh are handed to an AlbumPhotosTask started in onCreateView. The album id, sort order and
 * grid scroll state come back from the saved bundle, or from the arguments on first creation.
 * onResume reads the user's role in the album from AlbumDataSource to decide whether the floating
 * button opens the folder gallery. It also reloads photos when the deletedPhoto preference is set.
 * The loader and its content observer are released before a new loader starts and when the
 * fragment is destroyed.
 */
package com.selletix.ui.album;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.selletix.db.Album;
import com.selletix.db.AlbumDataSource;
import com.selletix.hindsites.R;
import com.selletix.tasks.AlbumPhotosTask;
import com.selletix.utils.PreferencesUtils;

import java.sql.SQLException;

public class GalleryFragment extends Fragment {

    private AlbumPhotosTask loader;
    Long albumId;
    private FloatingActionButton fab;
    private GridLayoutManager gridLayoutManager;
    private Parcelable layoutState;
    private SwipeRefreshLayout swipeRefresh;
    private boolean sortByRecentlyAdded;

    public GalleryFragment() {
        sortByRecentlyAdded = false;
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // albumId is null until onCreateView runs, so a fragment saved before its view was built
        // stores the id from its arguments.
        savedInstanceState.putLong("albumID",
                albumId != null ? albumId : getArguments().getLong("albumID"));
        // layoutState is set only in onPause or from saved state; when it is absent the grid
        // starts at its default position.
        if (layoutState != null) {
            savedInstanceState.putParcelable("layoutManagerState", layoutState);
        }
        savedInstanceState.putBoolean("sortByRecentlyAdded", sortByRecentlyAdded);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gallery, container, false);
        RecyclerView rv = (RecyclerView) view.findViewById(R.id.image_gallery);
        RelativeLayout loadingIcon = (RelativeLayout) view.findViewById(R.id.message);
        ImageView noPhotos = (ImageView) view.findViewById(R.id.empty_state_image);
        TextView date = (TextView) view.findViewById(R.id.photoDate);
        // Saved state wins over the arguments; without the key in the arguments,
        // sortByRecentlyAdded keeps its false default from the constructor.
        if (savedInstanceState != null) {
            albumId = savedInstanceState.getLong("albumID");
            layoutState = savedInstanceState.getParcelable("layoutManagerState");
            sortByRecentlyAdded = savedInstanceState.getBoolean("sortByRecentlyAdded");
        } else {
            albumId = getArguments().getLong("albumID");
            if (getArguments().containsKey("sortByRecentlyAdded")) {
                sortByRecentlyAdded = getArguments().getBoolean("sortByRecentlyAdded");
            }
        }
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        swipeRefresh.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        rv.setHasFixedSize(true);
        rv.setLayoutManager(gridLayoutManager);
        fab = (FloatingActionButton) view.findViewById(R.id.fab_button);
        fab.setVisibility(View.GONE);
        /**********
         * SORT SPINNER
         */
        Spinner sortSpinner = (Spinner) view.findViewById(R.id.sort);
        TextView sortBy = (TextView) view.findViewById(R.id.sortBy);
        // Three columns, orientation 1 (vertical), not reversed.
        gridLayoutManager = new GridLayoutManager(getActivity().getApplicationContext(), 3, 1, false);
        rv.setLayoutManager(gridLayoutManager);
        // Hands the saved scroll position to the new manager, which applies it on its next layout.
        if (layoutState != null) {
            gridLayoutManager.onRestoreInstanceState(layoutState);
        }

        // A recreated view starts a new loader, so the old one is released first.
        releaseLoader();

        // The task receives every view it updates; the thread pool executor lets it run alongside
        // other AsyncTasks instead of waiting behind them in the serial queue.
        loader = new AlbumPhotosTask(this, sortByRecentlyAdded, albumId, date, loadingIcon, sortSpinner, sortBy, noPhotos, fab, swipeRefresh, rv);
        loader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        return view;
    }
    @Override
    public void onResume() {
        super.onResume();
        AlbumDataSource ds = AlbumDataSource.getInstance(getActivity().getApplicationContext());
        try {
            ds.open();
            Album album = ds.getAlbum(albumId);
            // An album that isn't found leaves the button in the GONE state set in onCreateView.
            if (album != null) {
                String role = ds.getRoleName(album.getUserRole());
                String albumName = ds.getAlbum(albumId).getAlbumName();
                // viewer hides the button; admin and user get a listener that opens the folder
                // gallery under the album's name; ex_user hides the button and also turns off
                // swipe refresh. Any other role name leaves the views unchanged.
                switch (role) {
                    case "viewer":
                        fab.setVisibility(View.GONE);
                        break;
                    case "admin":
                    case "user":
                        fab.setOnClickListener(new OpenFolderClickListener(this, albumName));
                        break;
                    case "ex_user":
                        fab.setVisibility(View.GONE);
                        swipeRefresh.setEnabled(false);
                        break;
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // The flag is reset right after the reload, so each time it is set causes a single reload;
        // without a loader the flag is left set.
        if (PreferencesUtils.getBoolean(getContext(), "deletedPhoto", false) && loader != null) {
            loader.reloadPhotos();
            PreferencesUtils.putBoolean(getContext(), "deletedPhoto", false);
        }
    }

    @Override
    public void onPause() {
        // Saved here so onSaveInstanceState, which runs later, and a rebuilt view in the same
        // instance can restore the scroll position.
        if (gridLayoutManager != null) {
            layoutState = gridLayoutManager.onSaveInstanceState();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseLoader();
    }

    /**
     * The content observer is unregistered before the task is cancelled, so content changes no
     * longer reach the cancelled task; cancel(true) may interrupt its background thread.
     */
    private void releaseLoader() {
        if (loader != null) {
            if (loader.contentObserver != null)
                getActivity().getContentResolver().unregisterContentObserver(loader.contentObserver);
            loader.cancel(true);
        }
    }

}
