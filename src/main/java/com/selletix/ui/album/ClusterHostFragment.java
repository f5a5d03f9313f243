package com.selletix.ui.album;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLngBounds;
import com.selletix.hindsites.R;
import com.selletix.ui.activity.FeedAlbumActivity;
import com.selletix.ui.activity.FeedAlbumCarouselActivity;
import com.selletix.ui.custom_components.MyClusterItem;

import java.util.ArrayList;

/**
 * This is the map that is displayed at the top of the tabbed fragment within the album view.
 * This includes the clustered map and the photo list shown for a clicked cluster.
 */
public class ClusterHostFragment extends Fragment implements com.google.maps.android.clustering.ClusterManager.OnClusterClickListener<com.google.maps.android.clustering.ClusterItem>,
        com.google.maps.android.clustering.ClusterManager.OnClusterInfoWindowClickListener<com.google.maps.android.clustering.ClusterItem>,
        com.google.maps.android.clustering.ClusterManager.OnClusterItemClickListener<com.google.maps.android.clustering.ClusterItem>,
        com.google.maps.android.clustering.ClusterManager.OnClusterItemInfoWindowClickListener<com.google.maps.android.clustering.ClusterItem> {

    private MapView mapView;

    /**
     * the clustered map
     */
    GoogleMap googleMap;

    /**
     * manages the clustering of items and the tap listeners
     */
    com.google.maps.android.clustering.ClusterManager<com.google.maps.android.clustering.ClusterItem> clusterManager;

    /**
     * The application context
     */
    Context context;

    /**
     * The photo list shown when a cluster is clicked
     */
    private final PhotoListFragment2 photoListFragment = new PhotoListFragment2();

    /**
     * The height of the tab actionbar on this fragment's activity
     */
    int actionBarHeight;
    /**
     * The camera position is kept on pause and through rotation, then passed to each bounds task.
     */
    CameraPosition cameraPosition;
    /**
     * The last bounds task started on a dismiss; camera moves skip thumbnail loads while it runs.
     */
    AsyncTask<String, Void, LatLngBounds> boundsTask;
    String albumId;
    /**
     * Static: one value shared by every instance, read through getSelectedCluster().
     */
    private static com.google.maps.android.clustering.Cluster<com.google.maps.android.clustering.ClusterItem> selectedCluster;
    /**
     * Elapsed-realtime milliseconds of the last thumbnail load, used for the 500 ms spacing; the
     * starting 0 lets the first move load.
     */
    long lastCameraChangeTime = 0;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // MapView needs its lifecycle forwarded by hand: create, resume, pause, save, low memory
        // and destroy.
        mapView.onSaveInstanceState(outState);
        // Store the current server album ID on rotate to get bounds from.
        outState.putString("serverAlbumID", albumId);
        outState.putInt("actionBarHeight", actionBarHeight);
        outState.putParcelable("cameraPosition", cameraPosition);
    }

    /** Sets the view to the map layout and sets up markerclickers. */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_clustered_maps, container, false);
        context = getActivity().getApplicationContext();
        // If there is state from a rotate, get the saved variables
        if (savedInstanceState != null) {
            albumId = savedInstanceState.getString("serverAlbumID");
            cameraPosition = savedInstanceState.getParcelable("cameraPosition");
            actionBarHeight = savedInstanceState.getInt("actionBarHeight", 0);
        } else {
            // first load: use the arguments
            albumId = getArguments().getString("serverAlbumID");
            // A missing height defaults to 0.
            actionBarHeight = getArguments().getInt("actionBarHeight", 0);
        }
        // create the map so we can pass in savedInstanceState if it's not null
        mapView = (MapView) v.findViewById(R.id.google_map);
        // Must run before getMap() below; savedInstanceState is null on the first load.
        mapView.onCreate(savedInstanceState);

        // pass the album ID on to the photo list fragment
        Bundle photoListArgs = new Bundle();
        // The child list gets the same album id as this fragment.
        photoListArgs.putString("serverAlbumID", albumId);
        photoListFragment.setArguments(photoListArgs);
        ImageView fitImageView = (ImageView) v.findViewById(R.id.right_fit);
        fitImageView.setOnClickListener(new FitButtonClickListener(this));
        // get the map and set up its listeners
        googleMap = mapView.getMap();
        // Needs googleMap set first, because the cluster manager and its click listeners are built
        // on getMap().
        setupClusterManager(this);
        googleMap.getUiSettings().setZoomControlsEnabled(true);
        return v;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /** Pauses the map, keeps the camera position and commits a fragment transaction */
    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
        // Read after mapView.onPause(); kept for onSaveInstanceState and the bounds tasks.
        cameraPosition = googleMap.getCameraPosition();
        getFragmentManager().beginTransaction().commit();
    }

    /** Remembers the clicked cluster and shows the photo list fragment */
    @Override
    public boolean onClusterClick(com.google.maps.android.clustering.Cluster<com.google.maps.android.clustering.ClusterItem> cluster) {
        // Stored before the transaction, so the clicked cluster is available through
        // getSelectedCluster() once the list shows.
        selectedCluster = cluster;
        android.support.v4.app.FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        // Checks the backstack count before performing the transaction.
        if (getFragmentManager().getBackStackEntryCount() == 0) {
            fragmentTransaction.replace(R.id.PhotoFragment, photoListFragment, "photo");
            fragmentTransaction.addToBackStack("photo");
        } else {
            fragmentTransaction.remove(photoListFragment);
            fragmentTransaction.add(R.id.PhotoFragment, photoListFragment);
        }
        fragmentTransaction.commit();
        return true;
    }

    @Override
    public void onClusterInfoWindowClick(com.google.maps.android.clustering.Cluster<com.google.maps.android.clustering.ClusterItem> cluster) {
        // does nothing
    }

    /**
     * Launches the FeedAlbumCarouselActivity with the clicked photo
     *
     * @param myItem the item that was selected from the cluster
     */
    @Override
    public boolean onClusterItemClick(com.google.maps.android.clustering.ClusterItem myItem) {
        // The activity is started from the application context, which needs
        // FLAG_ACTIVITY_NEW_TASK; without it startActivity from a non-activity context throws.
        Intent listIntent = new Intent(this.getActivity().getApplicationContext(), FeedAlbumCarouselActivity.class);
        // set flags
        listIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // set the bundle
        Bundle bundle = new Bundle();
        // The cast assumes every item in the cluster manager is a MyClusterItem whose subtitle
        // holds the server photo id.
        MyClusterItem item = (MyClusterItem) myItem;
        // The carousel gets a one-photo list holding only the clicked photo's id.
        ArrayList<String> photoIds = new ArrayList<>();
        photoIds.add(item.getSubtitle());
        bundle.putStringArrayList("serverPhotoIDList", photoIds);
        // pass in the clicked photo so that we know which one is loaded up
        bundle.putString("clickedServerID", item.getSubtitle());
        bundle.putString("serverAlbumID", albumId);
        // and pass that you're not coming from the feed
        bundle.putBoolean("fromFeed", false);
        // loads the bundle into the intent
        listIntent.putExtra("infoBundle", bundle);
        this.getActivity().getApplicationContext().startActivity(listIntent);
        return true;
    }

    public static com.google.maps.android.clustering.Cluster<com.google.maps.android.clustering.ClusterItem> getSelectedCluster() {
        return selectedCluster;
    }

    @Override
    public void onClusterItemInfoWindowClick(com.google.maps.android.clustering.ClusterItem marker) {
        // does nothing
    }

    /**
     * The cluster manager receives marker and info-window clicks from the map and passes them to
     * the four listener callbacks on this fragment.
     */
    private void setupClusterManager(final ClusterHostFragment clusterFragHost) {
        clusterManager = new com.google.maps.android.clustering.ClusterManager<>(getActivity().getApplicationContext(), getMap());
        clusterManager.setRenderer(new AlbumClusterRenderer(this, clusterFragHost));
        // will execute click listeners on CLUSTERS
        this.getMap().setOnMarkerClickListener(clusterManager);
        // will execute info listener simple taps on cluster
        this.getMap().setOnInfoWindowClickListener(clusterManager);
        // manage all the listeners
        clusterManager.setOnClusterClickListener((com.google.maps.android.clustering.ClusterManager.OnClusterClickListener) this);
        clusterManager.setOnClusterInfoWindowClickListener((com.google.maps.android.clustering.ClusterManager.OnClusterInfoWindowClickListener) this);
        clusterManager.setOnClusterItemClickListener((com.google.maps.android.clustering.ClusterManager.OnClusterItemClickListener) this);
        clusterManager.setOnClusterItemInfoWindowClickListener((com.google.maps.android.clustering.ClusterManager.OnClusterItemInfoWindowClickListener) this);
        // listen for the dismiss event so that you can recluster and redraw the map
        FeedAlbumActivity.setListener(new MapDismissCallback(this));
    }

    /**
     * Reclusters the markers
     */
    final void recluster() {
        clusterManager.clearItems();
    }

    /**
     * Get the Google Map from the fragment
     *
     * @return {@link GoogleMap}
     */
    final GoogleMap getMap() {
        return this.googleMap;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mapView != null) {
            mapView.onDestroy();
        }
        // mapView.getMap() can return null, so the map is checked before it is cleared.
        if (getMap() != null) {
            getMap().setMyLocationEnabled(false);
            getMap().clear();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }
}
