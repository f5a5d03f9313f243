/*
 * Drives album creation through the UI, from the main screen's floating button to the create
 * screen and on to the contributors screen. The test checks the info dialog and the refusal of an
 * empty name, then submits a name and description and follows the intent that gets started. With
 * the album ID that intent carries, it reads the local album, the description stored on the server
 * under the creator's account, and the creator's role name.
 */
package com.selletix.ui.activity;

import android.content.Intent;
import android.widget.EditText;

import com.selletix.db.Album;
import com.selletix.db.AlbumDataSource;
import com.selletix.hindsites.MainActivity;
import com.selletix.hindsites.R;
import com.selletix.ui.album.MyAlbumsTestBase;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class CreateMyAlbumActivityTest extends MyAlbumsTestBase {

    @Test
    public void createButtonMakesTheAlbumOnTheServerAndAsksForContributors() throws Exception {
        MainActivity main = mainScreen();
        main.findViewById(R.id.fabButton).performClick();
        CreateMyAlbumActivity create = open(CreateMyAlbumActivity.class, nextStarted(main));

        create.findViewById(R.id.albumTypeInfo).performClick();
        // getLatestDialog returns the most recently created dialog, so this proves the info button
        // opened one.
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());

        // An empty name is refused.
        create.findViewById(R.id.createAlbum).performClick();
        assertNotNull(((EditText) create.findViewById(R.id.albumName)).getError());
        // A refused name sets an error on the field and starts no screen, so nothing is recorded
        // as started.
        assertNull(nextStarted(create));

        ((EditText) create.findViewById(R.id.albumName)).setText("Created Trip");
        ((EditText) create.findViewById(R.id.albumDescription)).setText("Two weeks by the sea");
        create.findViewById(R.id.createAlbum).performClick();
        final Intent[] next = new Intent[1];
        // Creation waits on the server, so the test polls for the next started intent; the
        // one-element array lets the lambda hand back the intent it found, because a lambda can
        // only capture effectively final locals.
        waitFor(() -> (next[0] = nextStarted(create)) != null);
        assertEquals(AddContributorsActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("Created Trip", next[0].getStringExtra("albumName"));

        AlbumDataSource ds = AlbumDataSource.getInstance(app);
        ds.open();
        // If the albumID extra were missing, getLongExtra would return -1.
        Album album = ds.getAlbum(next[0].getLongExtra("albumID", -1));
        assertEquals("Created Trip", album.getAlbumName());
        assertEquals("Two weeks by the sea", serverAlbumJson(album.getServerAlbumId(), EMAIL).getString("description"));
        assertEquals("admin", ds.getRoleName(album.getUserRole()));
    }
}
