/*
 * Shows an album's story feed in a vertical list filled by a PhotoGridLoadTask, with the floating
 * button hidden and swipe refresh turned off. The task's comment and like receivers are registered
 * with LocalBroadcastManager for "comment-event" and "like-event" after it starts. They are
 * unregistered, and the task cancelled, before a new task replaces it and when the fragment is
 * destroyed. Scroll state is captured in onPause and saved with the album id for recreation.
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

import com.selletix.hindsites.R;
import com.selletix.tasks.PhotoGridLoadTask;
import com.selletix.ui.adapters.StoryFeedAdapter;

public class StoryFragment extends Fragment {

    private PhotoGridLoadTask loader;
    private Parcelable layoutState;
    private LinearLayoutManager layoutManager;
    private String albumId;
    private RecyclerView recyclerView;

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Saved so onCreateView restores the id from here ahead of the arguments.
        savedInstanceState.putString("serverAlbumID", albumId);
        if (layoutState != null) {
            savedInstanceState.putParcelable("layoutManagerState", layoutState);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_story, container, false);

        SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        swipeRefresh.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        recyclerView = (RecyclerView) view.findViewById(R.id.photoList);
        recyclerView.setHasFixedSize(true);

        // Saved state wins over the arguments; the scroll state exists only after a save.
        if (savedInstanceState != null) {
            albumId = savedInstanceState.getString("serverAlbumID");
            layoutState = savedInstanceState.getParcelable("layoutManagerState");
        } else {
            albumId = this.getArguments().getString("serverAlbumID");
        }

        // Initialize the floating action button and hide it and make the swipe refresh layout not be refreshable.
        FloatingActionButton fab = (FloatingActionButton) view.findViewById(R.id.fab_button);
        RelativeLayout loadingIcon = (RelativeLayout) view.findViewById(R.id.message);
        ImageView noPhotos = (ImageView) view.findViewById(R.id.empty_state_image);

        // A new manager is made for each view; the saved state is handed to it before attaching
        // and takes effect at its next layout.
        layoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        if (layoutState != null) {
            layoutManager.onRestoreInstanceState(layoutState);
        }
        recyclerView.setLayoutManager(layoutManager);

        fab.setVisibility(View.GONE);
        swipeRefresh.setEnabled(false);

        // When the view is rebuilt on the same instance, the earlier task's receivers are removed
        // and it is cancelled first, so each broadcast reaches only the new task.
        if (loader != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(loader.commentReceiver);
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(loader.likeReceiver);
            loader.cancel(true);
        }
        loader = new PhotoGridLoadTask(this, recyclerView, swipeRefresh, loadingIcon, noPhotos, albumId, fab);
        // The thread pool executor lets the task run alongside other AsyncTasks instead of waiting
        // behind them.
        loader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        // The receivers are fields of the new task, so they can only be registered once it exists.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(loader.commentReceiver, new IntentFilter("comment-event"));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(loader.likeReceiver, new IntentFilter("like-event"));
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (layoutManager != null) {
            // Captured on pause so both a rebuilt view and onSaveInstanceState can restore the
            // scroll position.
            layoutState = layoutManager.onSaveInstanceState();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this, the receivers would keep getting events after the fragment is gone.
        if (loader != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(loader.commentReceiver);
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(loader.likeReceiver);
            loader.cancel(true);
        }
        // Declared outside the condition so it can be assigned and null-checked within it.
        StoryFeedAdapter adapter = null;

        // Expects the adapter to be a StoryFeedAdapter and recyclerView to have been set in
        // onCreateView.
        if (recyclerView != null && (adapter = (StoryFeedAdapter) recyclerView.getAdapter()) != null) {
            adapter.clearImages();
        }
    }
}
