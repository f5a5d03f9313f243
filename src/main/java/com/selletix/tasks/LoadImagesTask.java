/*
 * Works from the album's photo list, which is cached as a JSON blob in the local database. Only
 * photos with non-zero coordinates inside the given bounds become ImageItems. loadImages fills the
 * items list on the worker thread. onImagesLoaded then clears, adds and re-clusters on the main
 * thread, so the list is read only after doInBackground has finished. loadImages returns null on
 * both of its paths, and the result is ignored.
 */
package com.selletix.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.gson.Gson;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;
import com.selletix.db.AlbumDataSource;
import com.selletix.restful.model.Photo;
import com.selletix.ui.custom_components.ImageItem;
import com.selletix.utils.HindSitesLogger;
import com.selletix.utils.StringUtils;

import java.lang.reflect.Type;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Reads the cached photo JSON for an album, keeps photos inside the bounds, and hands them to the
 * ClusterManager.
 */
public class LoadImagesTask extends AsyncTask<String, Void, String> {
    private final Context context;
    private final ClusterManager<ClusterItem> clusterManager;
    private final String albumId;
    private final HindSitesLogger logger = new HindSitesLogger(getClass().getSimpleName());
    private LatLngBounds bounds;
    /**
     * Written only by loadImages and read only by onImagesLoaded.
     */
    private Collection<ClusterItem> items;

    @Override
    protected String doInBackground(String... params) {
        return loadImages(params);
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        onImagesLoaded(result);
    }

    public LoadImagesTask(Context context, ClusterManager<ClusterItem> clusterManager, String albumId, LatLngBounds bounds) {
        this.context = context;
        this.clusterManager = clusterManager;
        this.albumId = albumId;
        this.bounds = bounds;
        this.items = new ArrayList<ClusterItem>();
    }

    protected void onImagesLoaded(String response) {
        // Items from an earlier load are cleared first so they do not stay beside the new ones.
        // cluster() makes the map recompute and redraw its clusters.
        clusterManager.clearItems();
        clusterManager.addItems(items);
        clusterManager.cluster();
    }

    protected String loadImages(String... params) {
        final AlbumDataSource datasource = AlbumDataSource.getInstance(context);
        try {
            datasource.open();
            String serializedJson = datasource.getBlobData(albumId);
            // Gson needs the full generic Type of the list to build Photo elements rather than
            // untyped maps.
            Type listType = new ModelListTypeToken(this).getType();
            Gson gson = new Gson();
            List<Photo> photos = gson.fromJson(serializedJson, listType);
            if (!photos.isEmpty()) {
                for (Photo p : photos) {
                    LatLng item = new LatLng(p.getLatitude(), p.getLongitude());
                    // A zero in either coordinate counts as no location. Example: a photo at (0,
                    // 12.5) is dropped even if it lies inside the bounds.
                    if (p.getLatitude() != 0 && p.getLongitude() != 0 && bounds.contains(item)) {
                        String path = StringUtils.toPath(p.getPhoto());
                        ImageItem ii = new ImageItem(item, p.getUploader().getName(), p.getCaption(), 0,
                                p.getUploader().getEmail(), StringUtils.toEpochMillis(p.getClickedTimeLocal()), path, path, p.getPhoto(), p.getThumbnail(),
                                p.getKey());
                        items.add(ii);
                    }
                }
            }
            return null;
        } catch (SQLException sqle) {
            sqle.printStackTrace();
            return null;
        } finally {
            datasource.close();
        }
    }
}
