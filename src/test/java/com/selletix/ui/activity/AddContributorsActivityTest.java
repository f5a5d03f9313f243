/*
 * Checks the contributor picker opened for a newly created album. Online, typing filters the
 * contact list, and Next adds the chosen user on the server and on the phone and opens sharing.
 * After the sharing result and the sync prompt, the album screen opens. Offline, the choice is
 * stored only on the phone, and declining the prompt still opens the album screen.
 */
package com.selletix.ui.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.selletix.hindsites.R;
import com.selletix.ui.album.MyAlbumsTestBase;

import org.junit.Test;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class AddContributorsActivityTest extends MyAlbumsTestBase {

    @Test
    public void chosenContactsBecomeContributorsThenTheAlbumOpens() throws Exception {
        long albumId = serverAlbum("Friends Trip");
        String friend = "chosen.friend@example.com";
        appUser(friend);
        appUser("other.person@example.com");
        AddContributorsActivity screen = screenFor(albumId, "Friends Trip");
        ((EditText) screen.findViewById(R.id.addContributor)).setText("Chos");
        RecyclerView contacts = screen.findViewById(R.id.contactList);
        pickContact(contacts, "Chosen.friend");
        // The non-matching user is filtered out, so no visible row carries its name.
        assertNull(contactRow(contacts, "Other.person"));

        screen.onOptionsItemSelected(menuItem(screen, R.id.action_next));
        Intent share = nextStarted(screen);
        assertEquals(ShareServerAlbumActivity.class.getName(), share.getComponent().getClassName());
        String key = keyOf(albumId);
        // The server add runs in the background, so both the server's contributor list and the two
        // local members, self and friend, are polled.
        waitFor(() -> activeContributors(key, EMAIL).contains(friend));
        waitFor(() -> db().getActiveAlbumUsers(albumId).size() == 2);

        // Back from sharing: the sync prompt, then the album opens.
        shadowOf(screen).receiveResult(share, Activity.RESULT_OK, null);
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        Intent album = nextStarted(screen);
        assertEquals(MyAlbumsActivity.class.getName(), album.getComponent().getClassName());
        assertEquals(albumId, album.getLongExtra("albumID", 0));
    }

    @Test
    public void offlineTheChosenContactIsStoredOnThePhone() throws Exception {
        long albumId = serverAlbum("Offline Trip");
        appUser("offline.friend@example.com");
        // With no active network the screen takes its offline path.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        AddContributorsActivity screen = screenFor(albumId, "Offline Trip");
        pickContact(screen.findViewById(R.id.contactList), "Offline.friend");
        screen.onOptionsItemSelected(menuItem(screen, R.id.action_next));

        // Two members: the phone's user and the picked contact, stored without reaching the
        // server.
        assertEquals(2, db().getActiveAlbumUsers(albumId).size());
        clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(MyAlbumsActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
    }

    /** As CreateAlbumCallback opens it. */
    private AddContributorsActivity screenFor(long albumId, String name) {
        return open(AddContributorsActivity.class, new Intent(app, AddContributorsActivity.class)
                .putExtra("albumID", albumId).putExtra("albumName", name).putExtra("albumDescription", ""));
    }

    /**
     * Only visible rows count, because filtered rows can remain as hidden children; contentEquals
     * compares against the CharSequence text.
     */
    private static android.view.View contactRow(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            android.widget.TextView t = list.getChildAt(i).findViewById(R.id.userName);
            if (t.getVisibility() == android.view.View.VISIBLE && name.contentEquals(t.getText())) return list.getChildAt(i);
        }
        return null;
    }
}
