package com.selletix.ui.album;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.selletix.AppTestBase;
import com.selletix.db.AlbumDataSource;
import com.selletix.hindsites.MainActivity;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the My Albums job tests: the main screen as a registered user opens it, and albums. */
public abstract class MyAlbumsTestBase extends AppTestBase {

    /** MainActivity as the splash screen starts it for a registered user, on its "My Albums" tab. */
    protected MainActivity mainScreen() throws Exception {
        registeredSelf();
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class)).setup();
        waitFor(() -> c.get().findViewById(com.selletix.hindsites.R.id.cardList) != null);
        return c.get();
    }

    /** Starts the activity that the given intent names, as Android would. */
    protected static <T extends android.app.Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The row view at a position of a laid-out list, after letting it lay out. */
    protected static View row(RecyclerView list, int position) {
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * An album the phone user created and the server holds (with the given contributors, whose emails
     * are registered there), stored on the phone as CreateAlbumCallback and the sync store it.
     * Returns the local album id.
     */
    protected long serverAlbum(String name, String... contributorEmails) throws Exception {
        AlbumDataSource ds = registeredSelf();
        call(EMAIL, "POST", "/users/register", "name=" + enc("Phone User"));
        StringBuilder list = new StringBuilder("[");
        for (String email : contributorEmails) {
            appUser(email);
            list.append(list.length() > 1 ? "," : "").append('"').append(email).append('"');
        }
        String reply = call(EMAIL, "POST", "/albums", "name=" + enc(name) + "&description=" + enc("About " + name)
                + "&contributors=" + enc(list + "]") + "&is_public=0");
        String key = new JSONObject(reply.substring(4)).getString("key");
        long self = ds.getUserByGoogleId(EMAIL).getId();
        long albumId = ds.insertAlbum(name, "About " + name, null, key, self, ds.getRoleId("admin"), 0, 0);
        ds.insertAlbumUser(self, albumId, true);
        for (String email : contributorEmails) {
            ds.insertAlbumUser(ds.getUserByGoogleId(email).getId(), albumId, true);
        }
        return albumId;
    }

    /** The menu item with this id from the screen's toolbar menu, as the user sees it. */
    protected static android.view.MenuItem menuItem(android.app.Activity screen, int id) {
        android.support.v7.widget.Toolbar bar = screen.findViewById(com.selletix.hindsites.R.id.tool_bar);
        waitFor(() -> bar.getMenu().findItem(id) != null);
        return bar.getMenu().findItem(id);
    }

    /** The server's album, as the phone user (or another contributor, reader) reads it. */
    protected static JSONObject serverAlbumJson(String key, String reader) {
        try {
            return new JSONObject(call(reader, "GET", "/albums/" + key, null).substring(4));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** The emails of the album's active contributors on the server. */
    protected static java.util.Set<String> activeContributors(String key, String reader) {
        java.util.Set<String> emails = new java.util.TreeSet<>();
        org.json.JSONArray list = serverAlbumJson(key, reader).optJSONArray("contributors");
        for (int i = 0; i < list.length(); i++) {
            if (list.optJSONObject(i).optBoolean("is_active")) emails.add(list.optJSONObject(i).optString("email"));
        }
        return emails;
    }

    /** The app's database, opened. */
    protected AlbumDataSource db() {
        try {
            return registeredSelf();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** The album's server key. */
    protected String keyOf(long albumId) {
        return db().getAlbum(albumId).getServerAlbumId();
    }

    /** The row of a list whose view with this id shows the text, scrolled into view. */
    protected static View rowWithText(RecyclerView list, int id, String text) {
        final View[] found = new View[1];
        waitFor(() -> {
            for (int p = 0; list.getAdapter() != null && p < list.getAdapter().getItemCount(); p++) {
                list.scrollToPosition(p);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(p);
                TextView t = holder == null ? null : holder.itemView.findViewById(id);
                if (t != null && text.contentEquals(t.getText())) {
                    found[0] = holder.itemView;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Taps a contact row; a row ignores taps in the first 500 ms of the clock, so the clock moves on first. */
    protected static void pickContact(RecyclerView contacts, String name) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        rowWithText(contacts, com.selletix.hindsites.R.id.userName, name)
                .findViewById(com.selletix.hindsites.R.id.contactListItem).performClick();
    }

    /** Clicks a button of the dialog on screen (AppCompat or framework). */
    protected static void clickDialogButton(int which) {
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof android.support.v7.app.AlertDialog) {
            ((android.support.v7.app.AlertDialog) dialog).getButton(which).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(which).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A contact who signed up on the app, as the contact sync stores them on the phone. */
    protected void appUser(String email) throws Exception {
        call(email, "POST", "/users/register", "name=" + enc(nameOf(email)));
        if (db().getUserByGoogleId(email) == null) db().insertUser(nameOf(email), email, null, "", 1, 0);
    }

    protected static String nameOf(String email) {
        String n = email.substring(0, email.indexOf('@'));
        return Character.toUpperCase(n.charAt(0)) + n.substring(1);
    }
}
