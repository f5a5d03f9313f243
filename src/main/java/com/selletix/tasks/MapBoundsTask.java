/*
 * Reads an album's stored JSON blob and parses it into a list of photos with Gson. For each photo
 * with a location it extends a LatLngBounds and, when no animation is wanted, adds a clustered map
 * marker. On the UI thread it then reclusters and moves or animates the camera to fit those
 * bounds. The camera area is sized from the screen metrics minus a bottom padding and a 25 dp bar.
 * If no photo has a location, the bounds stay null and the camera stays where it is.
 */
package com.selletix.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.DisplayMetrics;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.gson.Gson;
import com.google.maps.android.clustering.ClusterManager;
import com.selletix.db.AlbumDataSource;
import com.selletix.restful.model.Photo;
import com.selletix.ui.custom_components.ImageItem;
import com.selletix.utils.HindSitesLogger;
import com.selletix.utils.StringUtils;

import java.lang.reflect.Type;
import java.sql.SQLException;
import java.util.List;

/**
 * Any params passed to execute are ignored; the album key comes from the constructor.
 */
public class MapBoundsTask extends AsyncTask<String, Void, LatLngBounds> {
    private final HindSitesLogger logger = new HindSitesLogger(getClass().getSimpleName());

    private final Context context;
    private final ClusterManager clusterManager;
    private final GoogleMap map;
    private final int padding;
    /**
     * When true, no markers are added here and the camera animates to the bounds. When false,
     * markers are added and the camera jumps, using cameraPosition if one was given.
     */
    private final Boolean animate;
    private final String albumKey;
    /**
     * A saved camera position to restore; null means fit the bounds instead.
     */
    private final CameraPosition cameraPosition;


    public MapBoundsTask(Context context, ClusterManager cluster, GoogleMap rawMap,
                         int mapPadding, boolean animNeeded, String albumKey, CameraPosition cameraPosition) {
        this.context = context;
        this.clusterManager = cluster;
        this.map = rawMap;
        this.padding = mapPadding;
        this.animate = animNeeded;
        this.albumKey = albumKey;
        this.cameraPosition = cameraPosition;
    }

    @Override
    protected LatLngBounds doInBackground(String... params) {
        LatLngBounds bounds = null;
        AlbumDataSource albumDataSource = AlbumDataSource.getInstance(context);
        try {
            albumDataSource.open();
            String blob = albumDataSource.getBlobData(albumKey);
            // PhotoListToken supplies the generic list-of-Photo type that Gson needs, because the
            // element type is erased at runtime.
            Type type = new PhotoListToken(albumDataSource).getType();
            Gson gson = new Gson();
            int countMarkers = 0;
            List<Photo> photos = gson.fromJson(blob, type);
            LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
            for (Photo one : photos) {
                // A photo with either coordinate exactly 0 gets no marker and does not widen the
                // bounds.
                if (one.getLatitude() != 0 && one.getLongitude() != 0) {

                    //Count number of markers setup
                    countMarkers++;
                    LatLng location = new LatLng(one.getLatitude(), one.getLongitude());
                    boundsBuilder = boundsBuilder.include(location);

                    if (!animate) {
                        ImageItem item = new ImageItem(
                                location,
                                one.getUploader().getName(),
                                one.getCaption(),
                                0,
                                one.getUploader().getThumbnailUrl(),
                                StringUtils.toEpochMillis(one.getClickedTimeLocal()),
                                one.getPhoto(),
                                one.getThumbnail(),
                                one.getPhoto(),
                                one.getThumbnail(),
                                one.getKey()
                        );
                        clusterManager.addItem(item);
                    }
                }
            }
            //Build the LatLngBounds variable if there are markers
            if (countMarkers > 0) {
                bounds = boundsBuilder.build();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            albumDataSource.close();
        }
        return bounds;
    }


    @Override
    protected void onPostExecute(LatLngBounds bounds) {
        super.onPostExecute(bounds);
        // cluster runs even when bounds is null, so any markers that were added are still drawn.
        clusterManager.cluster();
        if (bounds != null) {
            int paddingInPx = padding;
            // Edge padding: a mapPadding of 0 gives 200 px around the bounds, and any other value
            // gives 50 px. The original mapPadding is still used below for the height.
            if (paddingInPx == 0) {
                paddingInPx = 200;
            } else {
                paddingInPx = 50;
            }

            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            final int actionBarHeight = (int) Math.ceil(25 * metrics.density);
            final float mapPaddingBottom = padding * 2;
            final int mapWidth = metrics.widthPixels;
            // Example: density 2, heightPixels 1920, padding 10. The bar is ceil(25*2)=50 and the
            // bottom is 10*2=20, scaled to 40, so mapHeight = 1920 - (40 + 50) = 1830.
            final int mapHeight = (int) (metrics.heightPixels - (metrics.density * mapPaddingBottom + actionBarHeight));

            // Passing an explicit width and height lets this camera update be built before the map
            // view has a measured size.
            CameraUpdate updates = CameraUpdateFactory.newLatLngBounds(bounds,
                    mapWidth,
                    mapHeight,
                    paddingInPx
            );
            if (animate) {
                map.animateCamera(updates);
                logger.info("Done");
            } else {
                logger.info("Done re");
                // Finally, move the camera.
                if (cameraPosition != null) {
                    CameraUpdate updateCameraPos = CameraUpdateFactory.newCameraPosition(cameraPosition);
                    map.moveCamera(updateCameraPos);
                } else {
                    map.moveCamera(updates);
                }
            }
        }
        logger.info("Done rse");
    }
}
