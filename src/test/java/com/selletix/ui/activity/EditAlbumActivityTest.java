/*
 * Opens a server-backed album's info screen, goes to its edit screen, changes the name and
 * description, and saves. The test then checks that the edit screen finished with RESULT_OK and
 * that the local album row holds the new text with both locally-modified flags set to 1.
 */
package com.selletix.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.selletix.db.Album;
import com.selletix.hindsites.R;
import com.selletix.ui.album.MyAlbumsTestBase;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EditAlbumActivityTest extends MyAlbumsTestBase {

    @Test
    public void editedNameAndDescriptionAreSavedForTheSync() throws Exception {
        long albumId = serverAlbum("Before Trip");
        MyAlbumsInfoActivity info = open(MyAlbumsInfoActivity.class,
                new Intent(app, MyAlbumsInfoActivity.class).putExtra("albumID", albumId));
        info.findViewById(R.id.editAlbum).performClick();
        EditAlbumActivity edit = open(EditAlbumActivity.class, nextStarted(info));

        EditText name = edit.findViewById(R.id.albumName);
        // The name field starts out filled from the stored album, so the edit screen read the
        // album named by the albumID extra.
        assertEquals("Before Trip", name.getText().toString());
        name.setText("After Trip");
        ((EditText) edit.findViewById(R.id.albumDescription)).setText("Renamed on the way");
        edit.findViewById(R.id.saveAlbum).performClick();

        // Saving closes the screen itself; isFinishing is true once finish has been called.
        assertTrue(edit.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        Album album = db().getAlbum(albumId);
        assertEquals("After Trip", album.getAlbumName());
        assertEquals("Renamed on the way", album.getDescription());
        // Each flag is 1 on its own, so a sync can tell that both the name and the description
        // changed on this device.
        assertEquals(1, album.getLocallyModifiedAlbumName());
        assertEquals(1, album.getLocallyModifiedDescription());
    }
}
