/*
 * Builds albums whose photos carry the PLACES coordinates and opens their Map tab. One album
 * belongs to the phone user and is written straight into AlbumDataSource. The other belongs to
 * another user and is uploaded to the server, then opened through GetAlbumBlobActivity. The checks
 * cover the reported count of geotagged photos, the Paris photos clustering apart from Strasbourg,
 * a cluster tap listing its photos, a single tap opening the carousel, and the fit button. The
 * (0,0) entry counts as no place, so five photos give four geotagged.
 */
package com.selletix.ui.album;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.selletix.AppTestBase;
import com.selletix.db.AlbumDataSource;
import com.selletix.hindsites.R;
import com.selletix.ui.activity.FeedAlbumActivity;
import com.selletix.ui.activity.FeedAlbumCarouselActivity;
import com.selletix.ui.activity.GetAlbumBlobActivity;
import com.selletix.ui.activity.MyAlbumsActivity;
import com.selletix.ui.activity.MyAlbumsCarouselActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The Map tab of an album: photos as markers, clustered by the renderer at the fitted zoom. */
public class AlbumMapTest extends AppTestBase {
    /** Two photos at the Eiffel Tower, one at the Louvre, one in Strasbourg, one without a place. */
    private static final double[][] PLACES = {{48.8584, 2.2945}, {48.8585, 2.2946}, {48.8606, 2.3376},
            {48.5734, 7.7521}, {0, 0}};

    @Test
    public void myAlbumMapClustersPhotosAndOpensOne() throws Exception {
        // myAlbum fills ids with the local photo ids in PLACES order, so ids[3] is the Strasbourg
        // photo.
        long[] ids = new long[PLACES.length];
        MyAlbumsActivity screen = myAlbum("alMapMine", PLACES, ids);
        GoogleMap map = openMapTab(screen);
        // Reads 4 of 5: every place except (0,0) counts as geotagged.
        assertEquals(screen.getString(R.string.snackbar_geotagged_photos, 4, 5),
                ((TextView) screen.findViewById(android.support.design.R.id.snackbar_text)).getText().toString());

        // Paris is one cluster marker of three photos, Strasbourg a photo marker of its own.
        map.clickMarker(marker(map, "cluster"));
        // The list of a cluster's photos appears only once the tap has been handled.
        waitFor(() -> screen.findViewById(R.id.photoListScroll) != null);
        // Three photos: the two at the Eiffel Tower and the one at the Louvre.
        assertEquals(3, ((RecyclerView) screen.findViewById(R.id.photoListScroll)).getAdapter().getItemCount());
        map.clickMarker(marker(map, "single"));
        Intent photo = nextStarted(screen);
        assertEquals(MyAlbumsCarouselActivity.class.getName(), photo.getComponent().getClassName());
        // A single marker opens the carousel with only that photo's id in photoIDList.
        assertArrayEquals(new long[]{ids[3]}, photo.getBundleExtra("photoObject").getLongArray("photoIDList"));

        // The fit button brings the camera back to the photos after the user has moved away.
        CameraPosition fitted = map.getCameraPosition();
        // Sydney at zoom 12 is far from every photo, so getting back to the fitted position can
        // only come from the fit button.
        map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(-33.9, 151.2), 12, 0, 0)));
        screen.findViewById(R.id.right_fit).performClick();
        // CameraPosition equality compares target, zoom, tilt and bearing, so the camera must
        // return exactly.
        waitFor(() -> fitted.equals(map.getCameraPosition()));
    }

    @Test
    public void myAlbumWithoutPlacesSaysSoOnTheMap() throws Exception {
        MyAlbumsActivity screen = myAlbum("alMapNone", new double[][]{{0, 0}}, new long[1]);
        // tapMapTab is used instead of openMapTab, whose wait for two markers could never be met
        // here.
        tapMapTab(screen);
        waitFor(() -> screen.findViewById(android.support.design.R.id.snackbar_text) != null);
        assertEquals(screen.getString(R.string.snackbar_no_geotag),
                ((TextView) screen.findViewById(android.support.design.R.id.snackbar_text)).getText().toString());
        // The place-less photo gets no marker at all.
        assertEquals(0, ((MapView) screen.findViewById(R.id.google_map)).getMap().getMarkers().size());
    }

    @Test
    public void someoneElsesAlbumMapOpensAPhoto() throws Exception {
        // The phone user has to be registered before opening another user's public album.
        registeredSelf();
        String owner = "map.owner@example.com";
        call(owner, "POST", "/users/register", "name=Map+Owner");
        // The first four characters of the reply come before the JSON, so substring(4) drops them
        // before parsing; the same applies to each photo reply below.
        String album = new JSONObject(call(owner, "POST", "/albums", "name=Coast&is_public=1").substring(4)).getString("key");
        String[] keys = new String[PLACES.length];
        for (int i = 0; i < PLACES.length; i++) {
            // LinkedHashMap keeps the parts in the order they are put, with the photo file last.
            Map<String, Object> parts = new LinkedHashMap<>();
            parts.put("album", album);
            parts.put("latitude", PLACES[i][0]);
            parts.put("longitude", PLACES[i][1]);
            // The day is i + 1, giving each photo its own day, so the taken times follow PLACES
            // order.
            parts.put("clicked_time_local", "2016-05-0" + (i + 1) + " 10:00:00");
            parts.put("photo", jpeg("theirs" + i + ".jpg", Color.RED));
            keys[i] = new JSONObject(multipart(owner, "/photos", parts).substring(4)).getString("key");
        }
        // The loader is given the album's server key and name, and the screen it starts is built
        // next from its intent.
        GetAlbumBlobActivity loading = Robolectric.buildActivity(GetAlbumBlobActivity.class, new Intent(app,
                GetAlbumBlobActivity.class).putExtra("albumID", album).putExtra("albumName", "Coast")).setup().get();
        Intent[] opened = new Intent[1];
        waitFor(() -> (opened[0] = nextStarted(loading)) != null);
        FeedAlbumActivity screen = Robolectric.buildActivity(FeedAlbumActivity.class, opened[0]).setup().get();
        GoogleMap map = openMapTab(screen);
        // On someone else's album the same 4 of 5 count comes as a toast rather than a snackbar.
        assertEquals(screen.getString(R.string.toast_geotagged_photos, 4, 5), ShadowToast.getTextOfLatestToast());

        // Markers are found here by position rather than by title; the one at the first Eiffel
        // Tower place stands for the three Paris photos.
        map.clickMarker(markerAt(map, PLACES[0]));
        waitFor(() -> screen.findViewById(R.id.photoListScroll) != null);
        assertEquals(3, ((RecyclerView) screen.findViewById(R.id.photoListScroll)).getAdapter().getItemCount());
        map.clickMarker(markerAt(map, PLACES[3]));
        Intent photo = nextStarted(screen);
        assertEquals(FeedAlbumCarouselActivity.class.getName(), photo.getComponent().getClassName());
        // The carousel gets the tapped photo's server key under clickedServerID, which is keys[3]
        // for Strasbourg.
        assertEquals(keys[3], photo.getBundleExtra("infoBundle").getString("clickedServerID"));
    }

    /** One of the phone user's albums with photos at the places (0,0: none), stored as the sync stores them, opened. */
    private MyAlbumsActivity myAlbum(String serverKey, double[][] places, long[] ids) throws Exception {
        // registeredSelf yields the AlbumDataSource that the rows below go into.
        AlbumDataSource ds = registeredSelf();
        long self = ds.getUserByGoogleId(EMAIL).getId();
        // The phone user is made the album's admin, and serverKey keeps each test's album and
        // photo keys distinct.
        long albumId = ds.insertAlbum("Trip " + serverKey, "", null, serverKey, self, ds.getRoleId("admin"), 0, 0);
        ds.insertAlbumUser(self, albumId, true);
        for (int i = 0; i < places.length; i++) {
            File photo = jpeg(serverKey + i + ".jpg", Color.BLUE);
            // Each photo uses its own file as both paths and gets serverKey + "ph" + i as its
            // server id.
            ids[i] = ds.insertPhoto(photo.getPath(), albumId, "Photo " + i, "", self, 1, 1, serverKey + "ph" + i,
                    places[i][0], places[i][1], 1000L * i, photo.getPath(), null, null, 0, 0, false);
        }
        // activityType 1 together with the local albumID opens the screen on this album.
        return Robolectric.buildActivity(MyAlbumsActivity.class, new Intent(app, MyAlbumsActivity.class)
                .putExtra("activityType", 1).putExtra("albumID", albumId)).setup().get();
    }

    /** Taps the "Map" tab a second after the screen opened (the map loads thumbnails at most every 500 ms of uptime). */
    private static void tapMapTab(android.app.Activity screen) {
        // idleFor moves the Robolectric clock on a second while running the main looper's due
        // tasks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The tab strip is the TabLayout's first child, and its child at index 2 is the Map tab.
        TabLayout tabs = screen.findViewById(R.id.main_tabs);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(2).performClick();
        // The map view exists only after the tab switch has gone through.
        waitFor(() -> screen.findViewById(R.id.google_map) != null);
    }

    /** Taps the "Map" tab and waits until the map shows its markers at the camera that fits the photos. */
    private static GoogleMap openMapTab(android.app.Activity screen) {
        tapMapTab(screen);
        GoogleMap map = ((MapView) screen.findViewById(R.id.google_map)).getMap();
        // Two markers means one cluster for Paris and one marker for Strasbourg. A zoom above 4
        // shows the camera has moved in to fit the photos.
        waitFor(() -> map.getCameraPosition().zoom > 4 && map.getMarkers().size() == 2);
        return map;
    }

    /**
     * Finds a marker by title, such as "cluster" or "single", and fails the test with the markers
     * present if none matches.
     */
    private static Marker marker(GoogleMap map, String title) {
        for (Marker m : map.getMarkers()) if (title.equals(m.getTitle())) return m;
        throw new AssertionError("no " + title + " marker in " + map.getMarkers());
    }

    /** The marker at a place, once the markers' moves have ended. */
    private static Marker markerAt(GoogleMap map, double[] place) {
        // Idling a second first lets marker moves end, so the positions compared are final.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (Marker m : map.getMarkers()) {
            // The sum of both differences must be under 1e-6 degrees. The two Eiffel entries
            // differ by 0.0002 in total, far above that, so only a marker at the exact place
            // matches.
            if (Math.abs(m.getPosition().latitude - place[0]) + Math.abs(m.getPosition().longitude - place[1]) < 1e-6) return m;
        }
        throw new AssertionError("no marker at " + place[0] + "," + place[1] + " in " + map.getMarkers());
    }
}
