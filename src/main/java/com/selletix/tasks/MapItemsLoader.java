/*
 * Builds map markers from a user's geotagged photos on a background thread and hands them to a
 * ClusterManager. loadItems reads the photos and the role of the user's album from the local
 * database, and turns each photo into an ImageItem, filtering by the visible bounds only for some
 * roles. deliverResult then runs on the UI thread, replaces the cluster manager's items with this
 * collection and reclusters. items is written only in the background step and read only after it,
 * so AsyncTask's ordering between the two steps keeps it consistent.
 */
package com.selletix.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;
import com.selletix.db.AlbumDataSource;
import com.selletix.db.Contact;
import com.selletix.db.Photo;
import com.selletix.ui.custom_components.ImageItem;
import com.selletix.utils.HindSitesLogger;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class MapItemsLoader extends AsyncTask<String, Void, String> {

    private final Context context;
    private final ClusterManager<ClusterItem> callback;
    private final long userId;
    /**
     * Filled by loadItems and handed over whole to the cluster manager; it starts empty for each
     * task, since an AsyncTask runs only once.
     */
    private Collection<ClusterItem> items;
    /**
     * Visible map region, used to filter photos only for the "user" and "admin" roles.
     */
    private LatLngBounds bounds;

    private final HindSitesLogger logger = new HindSitesLogger(getClass().getSimpleName());


    public MapItemsLoader(Context context, final ClusterManager<ClusterItem> callback, final long userId,
                          final LatLngBounds bounds) {

        this.context = context;
        this.callback = callback;
        this.userId = userId;
        this.bounds = bounds;
        items = new ArrayList<>();
    }

    /**
     * Runs on the UI thread after loadItems. Keep addItems between callback.clearItems() and callback.cluster();
     * the items are handed over only between those two calls.
     */
    protected void deliverResult(String data) {
        super.onPostExecute(data);
        // Clearing first means the map shows only this load's markers, not markers from an earlier
        // loader.
        this.callback.clearItems();
        this.callback.addItems(items);
        this.callback.cluster();

    }

    /**
     * Process items in the background.
     */
    protected String loadItems(String... params) {
        final AlbumDataSource dataSource = AlbumDataSource.getInstance(this.context);

        final List<Photo> photos;

        try {

            dataSource.open();
            // fetch photos by user
            photos = dataSource.getPhotosWithLatLng(userId);
            // The role comes from the album looked up with the same userId as the photos.
            String roleName = dataSource.getRoleName(dataSource.getAlbum(userId).getUserRole());

            if (!photos.isEmpty()) {

                for (Photo photo : photos) {
                    LatLng photoLatLong = new LatLng(photo.getLatitude(), photo.getLongitude());

                    // A role that matches none of the cases adds no items, so the map ends up
                    // empty for it.
                    switch (roleName) {

                        case "user":
                        case "admin":

                            // Example: a photo outside the current bounds is dropped for "user" or
                            // "admin", but a "viewer" or "ex_user" sees it regardless.
                            if (bounds.contains(photoLatLong)) {
                                // The contact shown on the marker is looked up by the photo's
                                // timestamp value.
                                final Contact user = dataSource.getUser(photo.getTimestamp());
                                items.add(new ImageItem(photoLatLong, user.getName(),
                                        photo.getAlbumName(), photo.getOwnerId(),
                                        user.getSubtitle(), photo.getAlbumId(),
                                        photo.getThumbnailUrl(), photo.getNote(), photo.getLocation(),
                                        photo.getTag(), photo.getCaption()));
                            }
                            break;

                        case "viewer": {
                            final Contact user = dataSource.getUser(photo.getTimestamp());
                            items.add(new ImageItem(photoLatLong, user.getName(), photo.getAlbumName(),
                                    photo.getOwnerId(), user.getSubtitle(),
                                    photo.getAlbumId(), photo.getThumbnailUrl(), photo.getNote(),
                                    photo.getLocation(), photo.getTag(), photo.getCaption()));
                            break;
                        }

                        case "ex_user": {
                            final Contact user = dataSource.getUser(photo.getTimestamp());
                            items.add(new ImageItem(photoLatLong, user.getName(), photo.getAlbumName(),
                                    photo.getOwnerId(), user.getSubtitle(),
                                    photo.getAlbumId(), photo.getThumbnailUrl(), photo.getNote(),
                                    photo.getLocation(), photo.getTag(), photo.getCaption()));
                            break;
                        }
                    }
                }
            }

        } catch (final SQLException e) {
            // On a database error the items gathered so far are still delivered, since
            // onPostExecute runs anyway.
            e.printStackTrace();
        } finally {
            // The data source is closed on every path, including errors.
            dataSource.close();
        }
        // The return value is unused; the results travel through items.
        return null;
    }

    @Override
    protected String doInBackground(String... strings) {
        return loadItems(strings);
    }

    @Override
    protected void onPostExecute(String aVoid) {
        deliverResult(aVoid);
    }
}
