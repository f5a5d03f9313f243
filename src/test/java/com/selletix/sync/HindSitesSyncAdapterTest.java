/*
 * Runs the sync adapter end to end against the test server in three cases. The first is an
 * all-albums sync that uploads a phone-only album and pulls in an album another user shared. The
 * second is an all-albums sync that pushes locally flagged edits of an album and photo already on
 * the server. The third is an auto-post sync that shares queued photos to Facebook. Each test
 * builds local rows through AlbumDataSource and server state through the HTTP helpers, then runs
 * performSync, which blocks until the adapter reports it has finished, and checks both sides.
 */
package com.selletix.sync;

import android.os.Bundle;

import com.facebook.GraphRequest;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selletix.db.AlbumDataSource;
import com.selletix.db.Photo;

import org.junit.Test;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

public class HindSitesSyncAdapterTest extends SyncTestBase {

    @Test
    public void allAlbumsSyncSendsThePhonesAlbumAndBringsTheOtherUsersAlbum() throws Exception {
        AlbumDataSource ds = registeredSelf();
        ds.setAllowSyncOnMobile(true);
        long self = ds.getUserByGoogleId(EMAIL).getId();
        // A null server key leaves this album phone-only, so the sync has to create it on the
        // server and upload its photo.
        long local = ds.insertAlbum("Beach trip", "Sun", null, null, self, ds.getRoleId("admin"), 0, 0);
        ds.insertAlbumUser(self, local, true);
        ds.insertPhoto(jpeg("beach.jpg", 0xff3366cc).getPath(), local, "", "", self, 0, 1, null,
                37.77147, -122.46869, System.currentTimeMillis(), jpeg("beach-t.jpg", 0xff3366cc).getPath(), null, null, 0, 0, false);

        String friend = "sync.friend@example.com";
        // The phone's user makes one request first, so the server knows that account before the
        // friend names it as a contributor.
        call(EMAIL, "GET", "/albums/", null);
        // The friend creates the album with the phone's user as contributor; its server key is
        // kept to find the album locally after the sync.
        String key = json(call(friend, "POST", "/albums/", "name=Hiking&description=Hills&contributors="
                + enc("[\"" + EMAIL + "\"]"))).getAsJsonObject().get("key").getAsString();
        Map<String, Object> parts = new HashMap<>();
        parts.put("album", key);
        parts.put("caption", "Summit");
        parts.put("photo", jpeg("summit.jpg", 0xff22aa44));
        parts.put("thumbnail", jpeg("summit-t.jpg", 0xff22aa44));
        multipart(friend, "/photos/", parts);

        // Type 2 is the all-albums sync; syncType also marks the request as manual.
        performSync(syncType(2));

        // The uploaded album's server key is assigned during the sync, so the album is found by
        // name; if it is absent, mine stays null and the next lookup fails the test.
        JsonObject mine = null;
        for (com.google.gson.JsonElement a : json(call(EMAIL, "GET", "/albums/", null)).getAsJsonArray()) {
            if (a.getAsJsonObject().get("name").getAsString().equals("Beach trip")) mine = a.getAsJsonObject();
        }
        JsonArray uploaded = json(call(EMAIL, "GET", "/albums/" + mine.get("key").getAsString() + "/photos/", null)).getAsJsonArray();
        // The photo was stored with an empty caption, yet its server copy must carry this name, so
        // the caption is supplied by the sync on upload.
        assertEquals("de Young Museum", uploaded.get(0).getAsJsonObject().get("caption").getAsString());

        // -1 means no local album holds this server key, that is, the shared album was not pulled.
        long hiking = ds.getLocalAlbumIdByServerId(key);
        assertNotEquals(-1, hiking);
        assertEquals("Hiking", ds.getAlbum(hiking).getAlbumName());
        List<Photo> pulled = ds.getPhotosByAlbumId((int) hiking);
        // The pulled photo's getAlbumName is compared with the caption the friend uploaded.
        assertEquals("Summit", pulled.get(0).getAlbumName());
        // The thumbnail path must point to a file the sync actually wrote.
        assertTrue(new File(pulled.get(0).getThumbnailUrl()).isFile());
        String shown = notificationTexts().toString();
        // The joined notification texts are the failure message, so a miss shows what was posted
        // instead.
        assertTrue(shown, shown.contains("You were added to album 'Hiking'"));
    }

    @Test
    public void allAlbumsSyncPushesEditsMadeOnThePhone() throws Exception {
        AlbumDataSource ds = registeredSelf();
        // Album and photo start on the server with old values; the local rows below hold the new
        // values and carry the server keys, as if already synced once.
        String key = json(call(EMAIL, "POST", "/albums/", "name=Old+name&description=Old")).getAsJsonObject().get("key").getAsString();
        Map<String, Object> parts = new HashMap<>();
        parts.put("album", key);
        parts.put("caption", "Old caption");
        parts.put("photo", jpeg("old.jpg", 0xff556677));
        String photoKey = json(multipart(EMAIL, "/photos/", parts)).getAsJsonObject().get("key").getAsString();
        long self = ds.getUserByGoogleId(EMAIL).getId();
        // photoKey is passed as the cover, so after the push the server's cover_photo must equal
        // it.
        long album = ds.insertAlbum("New name", "New description", photoKey, key, self, ds.getRoleId("admin"), 0, 0);
        ds.insertAlbumUser(self, album, true);
        long photo = ds.insertPhoto(jpeg("old.jpg", 0xff556677).getPath(), album, "New caption", "", self, 1, 1, photoKey,
                10.25, 20.5, System.currentTimeMillis(), null, null, null, 0, 0, false);
        // Each mark flags one field as changed on the phone; the assertions below check exactly
        // these fields on the server.
        ds.markAlbumNameModified(album);
        ds.markAlbumDescriptionModified(album);
        ds.markAlbumCoverModified(album);
        ds.markCaptionModified(photo);
        ds.markLatLngModified(photo);
        ds.markPhotoLikedLocal(photo);
        ds.markLikeModified(photo);

        performSync(syncType(2));
        waitFor(() -> ds.getPhoto(photo).getCommentCount() == 1);

        JsonObject onServer = json(call(EMAIL, "GET", "/albums/" + key + "/", null)).getAsJsonObject();
        assertEquals("New name", onServer.get("name").getAsString());
        assertEquals("New description", onServer.get("description").getAsString());
        assertEquals(photoKey, onServer.get("cover_photo").getAsString());
        JsonObject photoOnServer = json(call(EMAIL, "GET", "/photos/" + photoKey + "/", null)).getAsJsonObject();
        assertEquals("New caption", photoOnServer.get("caption").getAsString());
        // Compared with a 0.0001 tolerance because the latitude comes back as a double.
        assertEquals(10.25, photoOnServer.get("latitude").getAsDouble(), 0.0001);
        assertTrue(photoOnServer.get("liked_by_you").getAsBoolean());
    }

    @Test
    public void autoPostSyncSharesQueuedPhotosToFacebook() throws Exception {
        AlbumDataSource ds = registeredSelf();
        // Stores a Facebook token for the user so the auto-post sync has one to post with.
        ds.updateFacebookSelf("fb-token", "fb-app", "fb-user");
        long self = ds.getUserByGoogleId(EMAIL).getId();
        long album = ds.insertAlbum("Party Night", "", null, "alParty", self, ds.getRoleId("admin"), 0, 1);
        long photo = ds.insertPhoto(jpeg("party.jpg", 0xffaa2266).getPath(), album, "", "", self, 1, 1, "phParty",
                0, 0, System.currentTimeMillis(), null, null, null, 0, 0, false);
        // Queues the photo; the sync should post it and leave the queue empty.
        ds.markPhotoToBePosted(photo);
        // EXECUTED collects the Graph requests that ran, so clearing it makes index 0 this sync's
        // post.
        GraphRequest.EXECUTED.clear();

        // Type 7 is the auto-post sync; the album to post from is passed in the localAlbumID
        // extra.
        Bundle extras = syncType(7);
        extras.putLong("localAlbumID", album);
        performSync(extras);

        GraphRequest post = GraphRequest.EXECUTED.get(0);
        assertEquals("/me/feed", post.getGraphPath());
        // The link ends with the album key, a slug of the album name and the photo key: Party
        // Night becomes party-night.
        assertTrue(post.getParameters().getString("link").endsWith("/albums/alParty/party-night/photos/phParty"));
        assertTrue(ds.getPhotosToBePosted(album).isEmpty());
    }
}
