/*
 * Exercises the album info screen of an album the phone user belongs to, and the album card that
 * the album list opens on the main screen. Each test creates the album first, through serverAlbum
 * or direct server calls plus a matching local row. It then opens the screens, clicks views and
 * presses the positive button of any confirmation dialog. Leaving or removing an album finishes on
 * the server and in the local database only later, so those checks poll with waitFor. The screen a
 * click opens is read from nextStarted.
 */
package com.selletix.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.TextView;

import com.selletix.hindsites.MainActivity;
import com.selletix.hindsites.R;
import com.selletix.ui.album.MyAlbumsTestBase;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MyAlbumsInfoActivityTest extends MyAlbumsTestBase {

    /** The album screen's "album info" menu item opens the info screen. */
    private MyAlbumsInfoActivity infoFromAlbum(long albumId) {
        // The album screen is opened with the extras activityType and albumID. Selecting its info
        // menu item starts the info screen, and open builds that screen from the intent
        // nextStarted returns.
        MyAlbumsActivity album = open(MyAlbumsActivity.class, new Intent(app, MyAlbumsActivity.class)
                .putExtra("activityType", 1).putExtra("albumID", albumId));
        album.onOptionsItemSelected(menuItem(album, R.id.action_album_info));
        return open(MyAlbumsInfoActivity.class, nextStarted(album));
    }

    @Test
    public void infoShowsNameDescriptionAndContributors() throws Exception {
        long albumId = serverAlbum("Info Trip", "info.friend@example.com");
        MyAlbumsInfoActivity info = infoFromAlbum(albumId);

        assertEquals("Info Trip", ((TextView) info.findViewById(R.id.albumName)).getText().toString());
        TextView description = info.findViewById(R.id.albumDescription);
        assertEquals("About Info Trip", description.getText().toString());
        // Each click toggles the description's line limit: the first click raises it from 4 to 12,
        // the second brings it back to 4.
        description.performClick();
        assertEquals(12, description.getMaxLines());
        description.performClick();
        assertEquals(4, description.getMaxLines());

        RecyclerView contributors = info.findViewById(R.id.contributorList);
        rowWithText(contributors, R.id.userName, "Info.friend");
        rowWithText(contributors, R.id.userName, "Phone User");
        // With these two contributors, the count text reads 2 of 20.
        assertEquals("2 of 20", ((TextView) info.findViewById(R.id.contributorCountText)).getText().toString());

        info.findViewById(R.id.shareAlbum).performClick();
        assertEquals(ShareServerAlbumActivity.class.getName(), nextStarted(info).getComponent().getClassName());
    }

    /** The album list's info button opens the album card; its edit icon opens the edit screen. */
    @Test
    public void albumCardShowsCountsOnOneLineAndTheCoverInsideAndOpensEdit() throws Exception {
        serverAlbum("Card Trip");
        MainActivity main = mainScreen();
        RecyclerView albums = main.findViewById(R.id.cardList);
        // The first card is the one album just created. Its info button shows the card as a dialog
        // fragment tagged dialog, which the next line waits for.
        row(albums, 0).findViewById(R.id.showInfo).performClick();
        waitFor(() -> main.getFragmentManager().findFragmentByTag("dialog") != null);
        android.view.View card = main.getFragmentManager().findFragmentByTag("dialog").getView();
        // Widths and screen positions are zero until layout has run, so the checks below wait for
        // the cover to be measured.
        waitFor(() -> card.findViewById(R.id.coverPhoto).getWidth() > 0);

        TextView photos = card.findViewById(R.id.numPhotos), viewers = card.findViewById(R.id.numViewers);
        // Joined, the two texts read 0 photos, 0 viewers, so the comma and space sit in one of the
        // two views.
        assertEquals("0 photos, 0 viewers", photos.getText().toString() + viewers.getText());
        int[] photosAt = new int[2], viewersAt = new int[2];
        photos.getLocationOnScreen(photosAt);
        viewers.getLocationOnScreen(viewersAt);
        // Equal screen y coordinates mean both counts are laid out on the same line.
        assertEquals("one line", photosAt[1], viewersAt[1]);
        assertTrue("cover inside the card", card.findViewById(R.id.coverPhoto).getWidth() <= card.getWidth());

        card.findViewById(R.id.editAlbumInfo).performClick();
        assertEquals(EditAlbumActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void contributorExitsTheAlbum() throws Exception {
        long albumId = serverAlbum("Left Trip", "left.friend@example.com");
        MyAlbumsInfoActivity info = infoFromAlbum(albumId);
        // In the phone user's own row, the exitAlbum button is labelled Exit Album; rowWithText
        // finds that row by the button's text.
        Button exit = (Button) rowWithText(info.findViewById(R.id.contributorList), R.id.exitAlbum, "Exit Album")
                .findViewById(R.id.exitAlbum);
        exit.performClick();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);

        String key = keyOf(albumId);
        // Polls the server until the phone user's email has left the album's active contributors.
        waitFor(() -> !activeContributors(key, "left.friend@example.com").contains(EMAIL));
        // The local album row stays, but its user role becomes ex_user.
        waitFor(() -> "ex_user".equals(db().getRoleName(db().getAlbum(albumId).getUserRole())));
        // The info screen finishes and starts a new copy of itself, so it reloads with the changed
        // role.
        assertTrue(info.isFinishing());
        assertEquals(MyAlbumsInfoActivity.class.getName(), nextStarted(info).getComponent().getClassName());
    }

    @Test
    public void viewerRemovesTheAlbum() throws Exception {
        String owner = "album.owner@example.com";
        appUser(owner);
        call(EMAIL, "POST", "/users/register", "name=Phone+User");
        // The owner creates the album with an empty contributor list. The reply begins with 200
        // and a space, which substring(4) strips before the JSON key is read.
        String key = new org.json.JSONObject(call(owner, "POST", "/albums", "name=Shared+Trip&contributors=%5B%5D")
                .substring(4)).getString("key");
        // The phone user joins only as a viewer. For a viewer, the row's button reads Remove Album
        // instead of Exit Album.
        call(owner, "POST", "/albums/" + key + "/addviewers", "viewers=" + enc("[\"" + EMAIL + "\"]"));
        // The local row reuses the server key and takes the viewer role, so the info screen acts
        // on the shared album.
        long albumId = db().insertAlbum("Shared Trip", "", null, key, -1, db().getRoleId("viewer"), 0, 0);

        MyAlbumsInfoActivity info = infoFromAlbum(albumId);
        rowWithText(info.findViewById(R.id.contributorList), R.id.exitAlbum, "Remove Album")
                .findViewById(R.id.exitAlbum).performClick();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);

        // Removing deletes the local row and takes the phone user off the server's viewer list,
        // which then comes back as 200 [].
        waitFor(() -> db().getAlbum(albumId) == null);
        assertEquals("200 []", call(owner, "GET", "/albums/" + key + "/viewers", null));
        Intent main = nextStarted(info);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Afterwards the app returns to the main screen with openView set to true.
        assertTrue(main.getBooleanExtra("openView", false));
    }
}
