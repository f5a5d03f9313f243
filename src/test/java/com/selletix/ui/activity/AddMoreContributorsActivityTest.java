/*
 * Checks the screen that changes an existing album's contributors, reached from the album info
 * screen's add/remove row. Done with nothing changed only shows a toast and keeps the screen open.
 * A removal plus an addition is sent to the server and closes the screen. When the server refuses
 * an addition because the album filled up elsewhere, the screen closes with a toast saying so.
 */
package com.selletix.ui.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.selletix.hindsites.R;
import com.selletix.ui.album.MyAlbumsTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.TreeSet;

import static org.junit.Assert.assertEquals;

public class AddMoreContributorsActivityTest extends MyAlbumsTestBase {

    /** The "add/remove contributors" row of the album info screen opens the contributors screen. */
    private AddMoreContributorsActivity contributorsScreen(long albumId) {
        // Opens the info screen, clicks the add/remove row found by its text, then builds the
        // contributors activity from the intent that click started.
        MyAlbumsInfoActivity info = open(MyAlbumsInfoActivity.class,
                new Intent(app, MyAlbumsInfoActivity.class).putExtra("albumID", albumId));
        RecyclerView rows = info.findViewById(R.id.contributorList);
        rowWithText(rows, R.id.inviteContacts, app.getString(R.string.text_add_remove_contributors))
                .findViewById(R.id.contactListItem).performClick();
        return open(AddMoreContributorsActivity.class, nextStarted(info));
    }

    @Test
    public void removedAndAddedContributorsAreSentToTheServerAfterAnUnchangedDone() throws Exception {
        // The server album starts with the phone's user and two others; one is removed and one
        // added below.
        long albumId = serverAlbum("Crew Trip", "stay.crew@example.com", "drop.crew@example.com");
        appUser("new.crew@example.com");
        AddMoreContributorsActivity screen = contributorsScreen(albumId);
        screen.onOptionsItemSelected(menuItem(screen, R.id.action_done)); // nothing changed yet: the screen stays
        assertEquals(app.getString(R.string.toast_contributors_not_changed), ShadowToast.getTextOfLatestToast());

        rowWithText(screen.findViewById(R.id.contributorList), R.id.userName, "Drop.crew")
                .findViewById(R.id.deleteContributor).performClick();
        pickContact(screen.findViewById(R.id.contactList), "New.crew");
        screen.onOptionsItemSelected(menuItem(screen, R.id.action_done));

        String key = keyOf(albumId);
        waitFor(screen::isFinishing);
        // TreeSet makes the comparison ignore order; Drop.crew must be gone and New.crew present.
        assertEquals(new TreeSet<>(Arrays.asList(EMAIL, "stay.crew@example.com", "new.crew@example.com")),
                activeContributors(key, EMAIL));
    }

    @Test
    public void serverRefusalPastTheMaximumIsShown() throws Exception {
        // Eight contributors here; with the phone's user and the late one added next, the album
        // holds ten members and is full.
        String[] crew = new String[8];
        for (int i = 0; i < crew.length; i++) crew[i] = "full" + i + ".crew@example.com";
        long albumId = serverAlbum("Full Trip", crew);
        // Another contributor filled the last place; the phone has not synced it yet.
        appUser("late.crew@example.com");
        // Added straight on the server by another contributor, so the phone's copy still shows a
        // free place.
        call(crew[0], "POST", "/albums/" + keyOf(albumId) + "/addcontributors",
                "contributors=" + enc("[\"late.crew@example.com\"]"));
        appUser("extra.crew@example.com");

        AddMoreContributorsActivity screen = contributorsScreen(albumId);
        pickContact(screen.findViewById(R.id.contactList), "Extra.crew");
        screen.onOptionsItemSelected(menuItem(screen, R.id.action_done));
        // The screen finishes even though the server refused the addition, and the toast explains
        // why.
        waitFor(screen::isFinishing);
        assertEquals(app.getString(R.string.toast_max_contributors_not_added), ShadowToast.getTextOfLatestToast());
    }
}
