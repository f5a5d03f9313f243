/*
 * Shows an album's photos as clustered markers on a MapView and handles taps on them. onCreateView
 * restores the album id and camera position, builds the ClusterManager with its renderer and
 * listeners, and registers a MapReadyListener with MyAlbumsActivity. That listener later starts
 * the loading tasks through this fragment's package-visible fields. Tapping a cluster stores it in
 * a static field and shows the photo list fragment; tapping a single photo opens the carousel
 * activity. The fragment's create, resume, pause, save, low-memory and destroy calls are passed on
 * to the MapView.
 */
package com.selletix.ui.album;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;
import com.selletix.db.AlbumDataSource;
import com.selletix.hindsites.R;
import com.selletix.ui.activity.MyAlbumsActivity;
import com.selletix.ui.activity.MyAlbumsCarouselActivity;
import com.selletix.ui.callback.OnDismissCallback;
import com.selletix.ui.custom_components.MyClusterItem;

import java.sql.SQLException;

public class MapClusterFragment extends Fragment implements com.google.maps.android.clustering.ClusterManager.OnClusterClickListener<ClusterItem>,
        com.google.maps.android.clustering.ClusterManager.OnClusterInfoWindowClickListener<ClusterItem>,
        com.google.maps.android.clustering.ClusterManager.OnClusterItemClickListener<ClusterItem>,
        com.google.maps.android.clustering.ClusterManager.OnClusterItemInfoWindowClickListener<ClusterItem> {

    /**
     * Static, so it outlives this fragment instance and holds the most recently tapped cluster for
     * getSelectedCluster.
     */
    private static Cluster<ClusterItem> selectedCluster;
    LruCache<String, Bitmap> bitmapCache;
    /**
     * The last CameraBoundsTask started by MapReadyListener; CameraIdleListener checks its status
     * before loading more items.
     */
    AsyncTask<String, Void, LatLngBounds> clusterTask;
    /**
     * Holds the role name looked up for the user's role in this album, or an empty string when the
     * lookup throws SQLException.
     */
    String albumName;
    long albumId;
    /**
     * Captured in onPause, saved with the instance state and passed to each CameraBoundsTask.
     */
    CameraPosition cameraPosition;
    ClusterManager<ClusterItem> clusterManager;
    GoogleMap map;
    /**
     * Created once per fragment and reused for every cluster tap; its arguments carry the album
     * id.
     */
    private final PhotoListFragment3 photoDetailFragment = new PhotoListFragment3();
    private MapView mapView;
    Context appContext;
    /**
     * Read from the arguments with a default of 0 and passed on to CameraBoundsTask.
     */
    int actionBarHeight;

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // MapView must receive this call itself to keep its own state in the bundle.
        mapView.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putLong("albumID", albumId);
        savedInstanceState.putParcelable("cameraPosition", cameraPosition);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_clustered_maps, container, false);
        appContext = getActivity().getApplicationContext();
        if (savedInstanceState != null) {
            albumId = savedInstanceState.getLong("albumID");
            cameraPosition = savedInstanceState.getParcelable("cameraPosition");
        } else {
            albumId = this.getArguments().getLong("albumID");
        }

        // Read from the arguments even when restoring, so the arguments must be present on every
        // creation.
        actionBarHeight = getArguments().getInt("actionBarHeight", 0);
        mapView = (MapView) view.findViewById(R.id.google_map);
        // MapView needs onCreate before getMap is called on it.
        mapView.onCreate(savedInstanceState);

        Bundle extras = new Bundle();
        extras.putLong("albumID", albumId);
        photoDetailFragment.setArguments(extras);

        ImageView reload = (ImageView) view.findViewById(R.id.right_fit);
        reload.setOnClickListener(new ReloadClickListener(this));

        // The map must be set before setupClusterManager, which builds the manager on it.
        map = mapView.getMap();
        setupClusterManager();
        map.getUiSettings().setZoomControlsEnabled(true);

        AlbumDataSource ds = AlbumDataSource.getInstance(appContext);
        try {
            ds.open();
            long userType = ds.getAlbum(albumId).getUserRole();
            albumName = ds.getRoleName(userType);
            ds.close();
        } catch (SQLException e) {
            e.printStackTrace();
            albumName = "";
        } finally {
            ds.close();
        }
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
        // Kept so a recreated fragment and later loading tasks start from the last view of the
        // map.
        cameraPosition = map.getCameraPosition();
        getFragmentManager().beginTransaction().commit();
    }

    @Override
    public boolean onClusterClick(Cluster<ClusterItem> cluster) {
        //Extract photos from cluster and add to new fragment
        selectedCluster = cluster;
        // With an empty back stack the photo fragment replaces the container's content and the
        // step is recorded; otherwise the same instance is removed and added again, so its view is
        // rebuilt from the newly selected cluster.
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        if (getFragmentManager().getBackStackEntryCount() == 0) {

            ft.replace(R.id.PhotoFragment, photoDetailFragment, "photo");
            ft.addToBackStack("photo");
        } else {
            ft.remove(photoDetailFragment);
            ft.add(R.id.PhotoFragment, photoDetailFragment);
        }
        ft.commit();
        // Returning true marks the tap as handled, so the map does not run its default
        // marker-click behaviour.
        return true;
    }

    @Override
    public void onClusterInfoWindowClick(Cluster<ClusterItem> cluster) {

    }

    @Override
    public boolean onClusterItemClick(ClusterItem clusterItem) {
        Intent albumIntent = new Intent(getActivity().getApplicationContext(), MyAlbumsCarouselActivity.class);
        // Starting an activity from the application context requires FLAG_ACTIVITY_NEW_TASK.
        albumIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle photoBundle = new Bundle();
        // The one-element id array holds the item's createdAt value, and position 0 points at it.
        photoBundle.putLongArray("photoIDList", new long[]{((MyClusterItem) clusterItem).getCreatedAt()});
        photoBundle.putInt("position", 0);

        photoBundle.putLong("albumID", albumId);
        albumIntent.putExtra("photoObject", photoBundle);
        getActivity().getApplicationContext().startActivity(albumIntent);
        return true;
    }

    /**
     * Null until the first cluster tap in this process; read by the photo list fragment.
     */
    public static Cluster<ClusterItem> getSelectedCluster() {
        return selectedCluster;
    }

    @Override
    public void onClusterItemInfoWindowClick(ClusterItem clusterItem) {
    }

    /**
     * The manager is set as the map's marker and info-window click listener so taps reach it, and
     * it passes them on to this fragment's four handlers.
     */
    private void setupClusterManager() {
        clusterManager = new ClusterManager<>(getActivity().getApplicationContext(), getMap());
        MapClusterRenderer renderer = new MapClusterRenderer(this);
        clusterManager.setRenderer(renderer);
        getMap().setOnMarkerClickListener(clusterManager);
        getMap().setOnInfoWindowClickListener(clusterManager);
        clusterManager.setOnClusterClickListener((com.google.maps.android.clustering.ClusterManager.OnClusterClickListener) this);
        clusterManager.setOnClusterInfoWindowClickListener((com.google.maps.android.clustering.ClusterManager.OnClusterInfoWindowClickListener) this);
        clusterManager.setOnClusterItemClickListener((com.google.maps.android.clustering.ClusterManager.OnClusterItemClickListener) this);
        clusterManager.setOnClusterItemInfoWindowClickListener((com.google.maps.android.clustering.ClusterManager.OnClusterItemInfoWindowClickListener) this);

        // Loading does not start here; it starts when MyAlbumsActivity calls the callback's
        // onDismiss.
        OnDismissCallback cb = new MapReadyListener(this);
        MyAlbumsActivity.setCallback(cb);
    }

    /**
     * Removes all items so the next loading task can add the album's items again without
     * duplicates.
     */
    final void recluster() {
        clusterManager.clearItems();
    }

    final GoogleMap getMap() {
        return map;
    }
    /**
     * On destroy method, destroy map views and clear cache.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        // Location is turned off and markers are removed before MapView.onDestroy releases the
        // map.
        if (getMap() != null) {
            getMap().setMyLocationEnabled(false);
            getMap().clear();
        }

        if (bitmapCache!= null) {
            bitmapCache.evictAll();
        }
        if (mapView != null) {
            mapView.onDestroy();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

}
