/*
 * Shows an album's photos as a vertical list. onCreateView reads the album id, sets up the
 * RecyclerView and starts AlbumLoadTask. It then registers that loader's comment and like
 * receivers for local broadcasts. releaseAlbumLoader undoes this before a new loader starts and
 * again on destroy. onResume looks up the user's role for the album, which decides whether the add
 * button opens the gallery, is hidden, or is hidden with pull-to-refresh also disabled. onResume
 * also restores the scroll position saved in onPause.
 */
package com.selletix.ui.album;

import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selletix.db.AlbumDataSource;
import com.selletix.hindsites.R;
import com.selletix.tasks.AlbumLoadTask;
import com.selletix.utils.PreferencesUtils;

import java.sql.SQLException;

/**
 * Fragment for the story view
 * (The View that shows the photos in a vertical list)
 */
public class StoryFragment2 extends Fragment{

    /**
     * Boxed Long; set in onCreateView and read by AlbumClickListener when the FAB is tapped.
     * onSaveInstanceState falls back to the "albumID" argument while it is unset.
     */
    Long albumId;
    /**
     * The scroll position captured in onPause and applied in onResume. It is also carried across
     * recreation through the saved Bundle.
     */
    private Parcelable layoutManagerState;
    /**
     * The current loader. Its comment and like receivers, and its photoObserver when set, are all
     * released together in releaseAlbumLoader.
     */
    private AlbumLoadTask albumLoader;
    private FloatingActionButton fab;
    private SwipeRefreshLayout swipeContainer;
    private LinearLayoutManager layoutManager;

    public StoryFragment2() {
    }

    @Override
    public void onSaveInstanceState(Bundle outstate) {
        super.onSaveInstanceState(outstate);
        // This covers a save that happens before onCreateView has assigned albumId.
        outstate.putLong("albumID",
                albumId != null ? albumId : getArguments().getLong("albumID"));
        if (layoutManagerState != null) {
            outstate.putParcelable("layoutManagerState", layoutManagerState);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_story, container, false);

        swipeContainer = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        swipeContainer.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        RecyclerView photoList = (RecyclerView) rootView.findViewById(R.id.photoList);

        // Tells RecyclerView that changes to the adapter's contents do not change the list's own
        // size.
        photoList.setHasFixedSize(true);

        if (savedInstanceState != null) {
            // Restore activity state
            // Restore the position of the view
            albumId = savedInstanceState.getLong("albumID");
            layoutManagerState = savedInstanceState.getParcelable("layoutManagerState");
        } else {
            albumId = getArguments().getLong("albumID");
        }

        fab = (FloatingActionButton) rootView.findViewById(R.id.fab_button);
        RelativeLayout rl = (RelativeLayout) rootView.findViewById(R.id.message);
        ImageView ivMessage = (ImageView) rootView.findViewById(R.id.empty_state_image);

        layoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        photoList.setLayoutManager(layoutManager);

        // Any loader from an earlier view is released before being replaced, so its receivers stop
        // getting broadcasts.
        releaseAlbumLoader();
        albumLoader =
                new AlbumLoadTask(this, photoList, swipeContainer, rl, ivMessage, albumId, fab);
        // Runs on the thread pool, so loading can run alongside other AsyncTasks.
        albumLoader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        // The new loader's receivers are registered right after it starts, so comment and like
        // events during loading reach it.
        LocalBroadcastManager.getInstance(getActivity())
                .registerReceiver(albumLoader.commentReceiver,
                        new IntentFilter("comment-event"));

        LocalBroadcastManager.getInstance(getActivity())
                .registerReceiver(albumLoader.likeReceiver,
                        new IntentFilter("like-event"));
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        AlbumDataSource albumDataSource =
                AlbumDataSource.getInstance(getActivity().getApplicationContext());
        // A SQLException is only printed. The add button then keeps whatever state the layout gave
        // it.
        try {
            albumDataSource.open();
            String role = albumDataSource.getRoleName(
                    albumDataSource.getAlbum(albumId).getUserRole());
            final String albumName = albumDataSource.getAlbum(albumId).getAlbumName();
            // admin and user get the gallery listener; viewer hides the button; ex_user also
            // disables swipe refresh. Any other role name changes nothing.
            switch (role) {
                case "admin":
                case "user":
                    fab.setOnClickListener(new AlbumClickListener(this, albumName));
                    break;
                case "viewer":
                    fab.setVisibility(View.GONE);
                    break;
                case "ex_user":
                    fab.setVisibility(View.GONE);
                    swipeContainer.setEnabled(false);
                    break;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // When the deletedPhoto preference is true, the loader refreshes the list; nothing happens
        // if no loader exists.
        if (PreferencesUtils.getBoolean(getContext(), "deletedPhoto",
                false)) {
            if (albumLoader != null) {
                albumLoader.refresh();
                PreferencesUtils.putBoolean(getContext(), "deletedPhoto",
                        true);
            }
        }
        // The position is applied only when one was saved earlier, whether from a pause or from
        // recreation.
        if (layoutManagerState != null) {
            layoutManager.onRestoreInstanceState(layoutManagerState);
        }
    }

    @Override
    public void onPause() {
        // Saves the scroll position so that returning to the fragment shows the same rows.
        super.onPause();
        if (layoutManager != null) {
            layoutManagerState = layoutManager.onSaveInstanceState();
        }
    }

    /**
     * Unregisters the loader's content observer, if set, and both of its broadcast receivers, then
     * cancels the loader. With no loader it does nothing.
     */
    private void releaseAlbumLoader() {
        if (albumLoader != null) {
            if (albumLoader.photoObserver != null) {
                getActivity().getContentResolver().
                        unregisterContentObserver(albumLoader.photoObserver);
            }
            LocalBroadcastManager.getInstance(getActivity())
                    .unregisterReceiver(albumLoader.commentReceiver);
            LocalBroadcastManager.getInstance(getActivity())
                    .unregisterReceiver(albumLoader.likeReceiver);
            // Passing true allows the running background work to be interrupted.
            albumLoader.cancel(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the last loader's receivers and stops its work when the fragment goes away.
        releaseAlbumLoader();
    }
}
