/*
 * Fits the map camera to an album's geotagged photos. In the background, buildBounds reads each
 * photo with coordinates for itemId, grows a LatLngBounds around them and, unless animating, adds
 * one cluster item per photo; onPostExecute passes the result to moveCameraToBounds, which
 * reclusters and then moves or animates the camera. A null result, from an empty album or a
 * database error, leaves the camera where it is.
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
import com.google.maps.android.clustering.ClusterManager;
import com.selletix.db.Album;
import com.selletix.db.AlbumDataSource;
import com.selletix.db.Contact;
import com.selletix.db.Photo;
import com.selletix.ui.custom_components.ImageItem;
import com.selletix.utils.HindSitesLogger;

import java.sql.SQLException;
import java.util.List;
import java.util.ListIterator;

public class CameraBoundsTask extends AsyncTask {

    private final HindSitesLogger logger =
            new HindSitesLogger(this.getClass().getSimpleName());
    /**
     * Saved view; when set and not animating, the camera goes to it instead of fitting the bounds.
     */
    private final CameraPosition cameraPosition;
    private final ClusterManager clusterManager;
    private final Context context;
    private final Boolean animate;
    private final long itemId;
    private final GoogleMap map;
    /**
     * Selects the fit padding and sets how much height is reserved for a title above the map.
     */
    private final int paddingDp;


    @Override
    protected Object doInBackground(Object[] objects) {
        return buildBounds();
    }


    @Override
    protected void onPostExecute(Object object) {
        moveCameraToBounds((LatLngBounds) object);
    }


    public CameraBoundsTask(Context context,
                            ClusterManager clusterManager,
                            GoogleMap map, int paddingDp,
                            boolean animate, long itemId,
                            CameraPosition cameraPosition) {
        this.context = context;
        this.clusterManager = clusterManager;
        this.map = map;
        this.paddingDp = paddingDp;
        this.animate = animate;
        this.itemId = itemId;
        this.cameraPosition = cameraPosition;

    }


    protected void moveCameraToBounds(LatLngBounds object) {
        super.onPostExecute(object);
        // Reclusters before the null check, so items added in the background are drawn even when
        // the camera stays put.
        clusterManager.cluster();
        if (object != null) {
            // A zero paddingDp gives 200 px of padding; any other value gives 50 px.
            int padding = (paddingDp == 0) ? 200 : 50;

            //reserve space for the Marker :)
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            int mapHeight = displayMetrics.heightPixels;
            int mapWidth = displayMetrics.widthPixels;
            float density =
                    displayMetrics.density;
            int markerSize = (int) Math.ceil(25 * density);
            float titleSize = paddingDp * 2 * density;
            // Example: density 2.0, paddingDp 30 and screen height 1920 give markerSize ceil(50) =
            // 50 and titleSize 120, so the bounds fit into 1750 px of height with 50 px padding;
            // with paddingDp 0 the height is 1870 and the padding 200.
            int allocatedHeight = (int) (mapHeight - (titleSize + markerSize));

            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(object,
                            mapWidth,
                            allocatedHeight,
                            padding);

            // Animating always fits the bounds; otherwise a saved cameraPosition wins over the
            // bounds.
            if (animate)
                map.animateCamera(cameraUpdate);
            else if (cameraPosition != null)
                map.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            else
                map.moveCamera(cameraUpdate);

        }

    }


    protected LatLngBounds buildBounds(String... params) {
        AlbumDataSource db = AlbumDataSource.getInstance(context);
        try {
            // The finally block closes the database on every exit, including the early null return
            // and an SQLException.
            db.open();
            List<Photo> photos = db.getPhotosWithLatLng(itemId);
            int photoCount = photos.size();

            ListIterator<Photo> iterator = photos.listIterator();
            // No photos with coordinates means no bounds, since LatLngBounds.Builder cannot build
            // from zero points.
            if (photos.isEmpty())
                return null;

            Album album = db.getAlbum(itemId);
            long timestampRoleFetched = album.getUserRole();
            // The album's user role id is turned into a role name, which decides below whether a
            // photo becomes a cluster item.
            String roleName = db.getRoleName(timestampRoleFetched);

            LatLngBounds.Builder builder = new LatLngBounds.Builder();

            Contact user = null;
            while (iterator.hasNext()) {
                Photo photo = iterator.next();


                LatLng latLng = new LatLng(photo.getLatitude(),
                        photo.getLongitude());
                builder = builder.include(latLng);

                // When animating, photos only widen the bounds and no cluster items are added.
                if (animate)
                    continue;

                // Each listed role looks up the contact by the photo's timestamp and adds an
                // ImageItem with its name and subtitle; any other role name adds nothing.
                switch (roleName) {
                    case "admin":
                    case "user":
                        user =
                                db.getUser(photo.getTimestamp());
                        clusterManager.addItem(new ImageItem(latLng, user.getName(), photo.getAlbumName(),
                                photo.getOwnerId(), user.getSubtitle(), photo.getAlbumId(),
                                photo.getThumbnailUrl(), photo.getNote(),
                                photo.getLocation(), photo.getTag(), photo.getCaption()));
                        break;
                    case "viewer":
                        user = db.getUser(photo.getTimestamp());
                        clusterManager.addItem(new ImageItem(latLng, user.getName(), photo.getAlbumName(),
                                photo.getOwnerId(), user.getSubtitle(), photo.getAlbumId(),
                                photo.getThumbnailUrl(), photo.getNote(),
                                photo.getLocation(), photo.getTag(), photo.getCaption()));
                        break;
                    case "ex_user":
                        user = db.getUser(photo.getTimestamp());
                        clusterManager.addItem(new ImageItem(latLng, user.getName(), photo.getAlbumName(),
                                photo.getOwnerId(), user.getSubtitle(), photo.getAlbumId(),
                                photo.getThumbnailUrl(), photo.getNote(),
                                photo.getLocation(), photo.getTag(), photo.getCaption()));
                        break;
                }
            }
            if (photoCount > 0)
                return builder.build();

        } catch (SQLException sqle) {
            sqle.printStackTrace();
        } finally {
            db.close();
        }

        return null;
    }
}
