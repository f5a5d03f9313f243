/*
 * Tests push-message handling. Each test first changes data on the server as a second user,
 * through call, multipart and patch, then delivers a matching message with push. It then checks
 * three results: the sync the message requested, the local database rows and the notification
 * texts. Album messages go through performRequestedSync, which returns the requested sync's
 * bundle. Photo and app messages are checked by polling with waitFor until background work lands.
 */
package com.selletix.receiver;

import android.app.NotificationManager;
import android.content.Context;

import com.google.gson.JsonElement;
import com.selletix.db.AlbumDataSource;
import com.selletix.db.Photo;
import com.selletix.sync.SyncTestBase;
import com.selletix.utils.PreferencesUtils;

import org.junit.Test;
import org.robolectric.Shadows;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class GcmIntentServiceTest extends SyncTestBase {
    /**
     * The second user; the asserted notification texts name this user by the part of the address
     * before the @.
     */
    private static final String FRIEND = "push.friend@example.com";


    /**
     * The phone user calls the server once before the friend lists it as contributor, and the same
     * call precedes each album the friend creates here. Contributors go as a URL-encoded JSON
     * array, and the new album's key is read from the response's "key" field.
     */
    private String albumSharedWithPhone(String name) throws Exception {
        call(EMAIL, "GET", "/albums/", null);
        return json(call(FRIEND, "POST", "/albums/", "name=" + enc(name) + "&contributors="
                + enc("[\"" + EMAIL + "\"]"))).getAsJsonObject().get("key").getAsString();
    }

    /**
     * The caption also names the cached JPEG file, so photos with different captions get separate
     * files. The photo's key is returned from the multipart response.
     */
    private String photoBy(String email, String album, String caption) throws Exception {
        Map<String, Object> parts = new HashMap<>();
        parts.put("album", album);
        parts.put("caption", caption);
        parts.put("photo", jpeg(caption + ".jpg", 0xffcc8844));
        return json(multipart(email, "/photos/", parts)).getAsJsonObject().get("key").getAsString();
    }

    /**
     * Matches a substring of all shown texts joined by toString; on failure the message lists
     * every text.
     */
    private void assertShown(String text) {
        String shown = notificationTexts().toString();
        assertTrue(shown, shown.contains(text));
    }

    /**
     * Each album message asks for a different syncType: 6 for added_as_contributor, 3 for
     * album_edited, 4 for album_contributors_changed, 8 for album_photos_added and 9 for
     * removed_as_contributor.
     */
    @Test
    public void albumMessagesSyncTheAlbumTheUserWasAddedTo() throws Exception {
        AlbumDataSource ds = registeredSelf();
        ds.setAllowSyncOnMobile(true);
        String key = albumSharedWithPhone("Lake");

        push("purpose", "added_as_contributor", "album_id", key, "by", FRIEND);
        assertEquals(6, performRequestedSync().getInt("syncType"));
        // The sync started by the first message created the local row, found here by the album's
        // server key.
        long local = ds.getLocalAlbumIdByServerId(key);
        assertEquals("Lake", ds.getAlbum(local).getAlbumName());
        assertShown("push.friend added you to album 'Lake'");

        // The server change comes before its push so the sync has the new name to fetch; the text
        // still quotes 'Lake' as the old name, read from the local row.
        patch(FRIEND, "/albums/" + key + "/", "name=Lake+house");
        push("purpose", "album_edited", "album_id", key, "by", FRIEND);
        assertEquals(3, performRequestedSync().getInt("syncType"));
        assertEquals("Lake house", ds.getAlbum(local).getAlbumName());
        assertShown("Album name changed from 'Lake' to 'Lake house' by push.friend");

        // The third user calls the server first, just as the phone user did before being named.
        call("push.third@example.com", "GET", "/albums/", null);
        call(FRIEND, "POST", "/albums/" + key + "/addcontributors/", "contributors=" + enc("[\"push.third@example.com\"]"));
        push("purpose", "album_contributors_changed", "album_id", key, "by", FRIEND);
        assertEquals(4, performRequestedSync().getInt("syncType"));
        assertShown("push.friend added push.third to album 'Lake house'");

        photoBy(FRIEND, key, "Pier");
        push("purpose", "album_photos_added", "album_id", key);
        assertEquals(8, performRequestedSync().getInt("syncType"));
        // The test expects getAlbumName on the synced photo to equal the caption sent.
        List<Photo> photos = ds.getPhotosByAlbumId((int) local);
        assertEquals("Pier", photos.get(0).getAlbumName());

        call(FRIEND, "POST", "/albums/" + key + "/deletecontributors/", "contributors=" + enc("[\"" + EMAIL + "\"]"));
        push("purpose", "removed_as_contributor", "album_id", key, "by", FRIEND);
        assertEquals(9, performRequestedSync().getInt("syncType"));
        // After removal the local album remains, with its role set to the id looked up for
        // "ex_user".
        assertEquals(ds.getRoleId("ex_user"), ds.getAlbum(local).getUserRole());
        assertShown("You were removed from album 'Lake house'");
    }

    @Test
    public void photoMessagesUpdateTheLocalPhoto() throws Exception {
        AlbumDataSource ds = registeredSelf();
        ds.setAllowSyncOnMobile(true);
        String key = albumSharedWithPhone("Garden");
        String photo = photoBy(FRIEND, key, "Rose");
        // The album must be synced locally and its photos fetched before the photo has a local id
        // to look up.
        push("purpose", "added_as_contributor", "album_id", key, "by", FRIEND);
        performRequestedSync();
        push("purpose", "album_photos_added", "album_id", key);
        performRequestedSync();
        long local = ds.getPhotoIdByServerId(photo);

        patch(FRIEND, "/photos/" + photo + "/", "caption=Red+rose");
        push("purpose", "photo_edited", "photo_id", photo);
        waitFor(() -> "Red rose".equals(ds.getPhoto(local).getAlbumName()));

        call(FRIEND, "POST", "/photos/" + photo + "/like/", "like=like");
        push("purpose", "photo_liked", "photo_id", photo, "by_email", FRIEND, "by_name", "Push Friend");
        // The test expects getStartTime to become 1 after the like and 0 after the unlike; these
        // updates need no requested sync, hence the polling.
        waitFor(() -> ds.getPhoto(local).getStartTime() == 1);
        assertShown("push.friend liked a photo in album 'Garden'");

        call(FRIEND, "POST", "/photos/" + photo + "/unlike/", "unlike=unlike");
        push("purpose", "photo_unliked", "photo_id", photo, "by_email", FRIEND, "by_name", "Push Friend");
        waitFor(() -> ds.getPhoto(local).getStartTime() == 0);

        call(FRIEND, "POST", "/comments/", "photo=" + photo + "&content=Lovely");
        // Unlike the like message, the comment text uses by_name, not the address, and quotes the
        // content.
        push("purpose", "photo_commented_on", "photo_id", photo, "by_email", FRIEND, "by_name", "Push Friend",
                "content", "Lovely");
        // The test expects getEndTime to become 1 once the comment message is handled.
        waitFor(() -> ds.getPhoto(local).getEndTime() == 1);
        assertShown("Push Friend commented on a photo in album 'Garden' : \"Lovely\"");
    }

    /**
     * "al0" exists only in the message payload; its notification text comes from album_name, not
     * from the server.
     */
    @Test
    public void viewerMessagesAreListedUntilDismissed() throws Exception {
        AlbumDataSource ds = registeredSelf();
        push("purpose", "view_album_photos_added", "album_id", "al0", "album_name", "Dunes");
        call(EMAIL, "GET", "/albums/", null);
        String key = json(call(FRIEND, "POST", "/albums/", "name=Canyon")).getAsJsonObject().get("key").getAsString();
        call(FRIEND, "POST", "/albums/" + key + "/addviewers/", "viewers=" + enc("[\"" + EMAIL + "\"]"));
        push("purpose", "invited_to_view", "album_id", key, "by", FRIEND);
        // Waiting until invited_to_view has made the local album puts it in place before the
        // new_viewer message for the same key arrives.
        waitFor(() -> ds.getLocalAlbumIdByServerId(key) != -1);
        push("purpose", "new_viewer_through_link", "album_id", key, "album_name", "Canyon", "by", "link.viewer@example.com",
                "by_name", "Link Viewer");

        assertShown("New photos in album 'Dunes'");
        assertShown("push.friend invited you to view album 'Canyon'");
        assertShown("Link Viewer started viewing your album 'Canyon'");

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Sending the delete intent of notification id 2 acts as the user dismissing it;
        // afterwards the type-two unseen list empties while one type-one entry stays.
        Shadows.shadowOf(nm).getNotification(2).deleteIntent.send();
        waitFor(() -> ds.getUnseenNotificationsTypeTwo().isEmpty());
        assertEquals(1, ds.getUnseenNotificationsTypeOne().size());
    }

    @Test
    public void appMessagesSetTheMinimumVersionAndShowTexts() throws Exception {
        registeredSelf();
        call(EMAIL, "GET", "/albums/", null);
        String key = json(call(FRIEND, "POST", "/albums/", "name=Featured&is_public=1")).getAsJsonObject().get("key").getAsString();
        String photo = photoBy(FRIEND, key, "Sunset");

        // The version arrives as a string and is stored under "minVersion" as the long 47.
        push("purpose", "new_minimum_version", "version", "47");
        assertEquals(Long.valueOf(47), PreferencesUtils.getLong(app, "minVersion", 0L));
        push("purpose", "show_to_user", "message", "Please update the app");
        assertShown("Please update the app");
        push("purpose", "engagement_reminder");
        // The reminder text appears only after background work, so it is polled with a pattern and
        // not read at once.
        waitFor(() -> notificationTexts().toString().matches(".*Follow .* on Hindsites.*"));
        push("purpose", "new_featured_album", "album_id", key, "photo_id", photo, "album_name", "Featured",
                "message", "Album of the week");
        waitFor(() -> notificationTexts().contains("Album of the week"));
    }

    /**
     * Following every user the server suggests leaves nothing to suggest.
     */
    @Test
    public void engagementReminderWithNobodyLeftToFollowShowsNoSuggestion() throws Exception {
        registeredSelf();
        for (JsonElement user : json(call(EMAIL, "GET", "/users/getuserstofollow/", null)).getAsJsonArray()) {
            call(EMAIL, "POST", "/users/follow/", "email=" + enc(user.getAsJsonObject().get("email").getAsString()));
        }

        push("purpose", "engagement_reminder");
        // An absent text cannot be polled for, so the test waits a fixed two seconds before
        // checking that no "Follow " line was shown.
        long settle = System.currentTimeMillis() + 2000;
        waitFor(() -> System.currentTimeMillis() > settle);
        String shown = notificationTexts().toString();
        assertFalse(shown, shown.contains("Follow "));
    }
}
