/*
 * Shows an album's photos in a three-column grid whose loading and filling is handed to
 * PhotoListLoadTask, which gets the album ID and the views. The album ID, the sort flag and the
 * grid's scroll state survive recreation: the scroll state is captured in onPause, written out in
 * onSaveInstanceState and restored onto the new layout manager in onCreateView. onDestroy clears
 * the image targets of whatever adapter the grid holds by then.
 */
package com.selletix.ui.album;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.selletix.hindsites.R;
import com.selletix.tasks.PhotoListLoadTask;
import com.selletix.ui.adapters.GalleryAdapter2;

/**
 * Fragment inside the tabbed fragment for Photos in the album view
 */
public class PhotoListFragment extends Fragment {

    private boolean sortByRecentlyAdded = false;
    private android.support.v7.widget.GridLayoutManager layoutManager;
    private Parcelable layoutManagerState;

    // The current server album ID being displayed.
    private String albumId;
    private RecyclerView recyclerView;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key is left out when nothing was captured, so getParcelable returns null on restore
        // and the restore step is skipped.
        if (layoutManagerState != null) {
            outState.putParcelable("layoutManagerState", layoutManagerState);
        }
        outState.putBoolean("sortByRecentlyAdded", sortByRecentlyAdded);
        outState.putString("serverAlbumID", albumId);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_gallery, container, false);
        recyclerView = (RecyclerView) v.findViewById(R.id.image_gallery);
        RelativeLayout messageLayout = (RelativeLayout) v.findViewById(R.id.message);
        ImageView messageImage = (ImageView) v.findViewById(R.id.empty_state_image);
        TextView txtViewDate = (TextView) v.findViewById(R.id.photoDate);

        // Saved state wins over the arguments, so a rotated fragment keeps the values it had
        // rather than the ones it was first created with.
        if (savedInstanceState != null) {
            albumId = savedInstanceState.getString("serverAlbumID");
            sortByRecentlyAdded = savedInstanceState.getBoolean("sortByRecentlyAdded");
            layoutManagerState = savedInstanceState.getParcelable("layoutManagerState");
        } else {
            // Both arguments are optional; without them the sort flag stays false and the album ID
            // stays null.
            if (getArguments().containsKey("sortByRecentlyAdded")) {
                sortByRecentlyAdded = getArguments().getBoolean("sortByRecentlyAdded");
            }
            if (getArguments().containsKey("serverAlbumID")) {
                albumId = getArguments().getString("serverAlbumID");
            }
        }
        SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) v.findViewById(R.id.swipe_container);
        swipeRefresh.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        FloatingActionButton fabButton = (FloatingActionButton) v.findViewById(R.id.fab_button);
        fabButton.setVisibility(View.GONE);
        // the spinner and the textView for the sort, handed to the load task
        Spinner spinner = (Spinner) v.findViewById(R.id.sort);
        TextView textView = (TextView) v.findViewById(R.id.sortBy);
        fabButton.setVisibility(View.GONE);
        // Pull-to-refresh is off here, but the layout is still handed to the load task with the
        // other views.
        swipeRefresh.setEnabled(false);
        // Three spans, vertical orientation (1), not reversed.
        layoutManager = new android.support.v7.widget.GridLayoutManager(getActivity().getApplicationContext(), 3, 1, false);
        recyclerView.setLayoutManager(layoutManager);
        // The saved scroll state is applied only after this manager is attached, so it is restored
        // onto the grid that is actually shown.
        if (layoutManagerState != null) {
            layoutManager.onRestoreInstanceState(layoutManagerState);
        }
        PhotoListLoadTask loadTask = new PhotoListLoadTask(this, albumId, txtViewDate, messageLayout, spinner, textView, messageImage, fabButton, swipeRefresh, recyclerView);
        // Running on the thread pool lets this load overlap other AsyncTasks instead of queueing
        // behind them on the serial executor.
        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        return v;
    }

    @Override
    public void onPause() {
        // Save the layout manager scrolled position on pause.
        if (layoutManager != null) {
            // Capturing here keeps the latest position in the field for both onSaveInstanceState
            // and a later onCreateView on this same instance.
            layoutManagerState = layoutManager.onSaveInstanceState();
        }
        super.onPause();
    }

    /**
     * Clears the image targets of the adapter on destroy
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        GalleryAdapter2 adapter = (GalleryAdapter2) recyclerView.getAdapter();
        // The adapter is null if nothing has set one on the grid yet.
        if (adapter != null) {
            adapter.clearTargets();
        }
    }
}
