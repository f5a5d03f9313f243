/*
 * Follows a whole photo import from the device gallery into an album. Four pictures are created in
 * two folders and an album is opened, and then the add button leads to a folder list. Picking a
 * folder opens an image grid, three selections go on to the caption screen, and Next there returns
 * to the album. At the end the test checks the stored photos, the intent that reopens the album,
 * the sync request, and that the add-photos tutorial overlay appears on the first album screen but
 * not on the second.
 */
package com.selletix.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selletix.db.Photo;
import com.selletix.hindsites.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowContentResolver;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class GalleryImportTest extends AlbumPhotosBase {

    @Test
    public void addsThreeCameraPhotosToAnAlbumFromTheDeviceGallery() throws Exception {
        shoot("DCIM/Camera/", "beach1.jpg", Color.BLUE);
        shoot("DCIM/Camera/", "beach2.jpg", Color.YELLOW);
        shoot("DCIM/Camera/", "beach3.jpg", Color.CYAN);
        // A screenshot in another folder makes two folders in the list, while the Camera folder
        // still counts only its three pictures.
        shoot("Pictures/Screenshots/", "screen.jpg", Color.GRAY);
        long albumId = album("Beach trip", null);

        MyAlbumsActivity albumScreen = Robolectric.buildActivity(MyAlbumsActivity.class, new Intent(app, MyAlbumsActivity.class)
                .putExtra("activityType", 1).putExtra("albumID", albumId)).setup().get();
        FloatingActionButton add = albumScreen.findViewById(R.id.fab_button);
        // The button turns visible only after the album screen has loaded, so the test polls for
        // it.
        waitFor(() -> add.getVisibility() == View.VISIBLE);
        assertTrue(tutorialShown(albumScreen)); // "Tap on + to add photos"
        add.performClick();

        HindSitesCustomFolderGalleryActivity folders = Robolectric.buildActivity(HindSitesCustomFolderGalleryActivity.class,
                nextStarted(albumScreen)).setup().get();
        RecyclerView folderList = folders.findViewById(R.id.folderList);
        waitFor(() -> folderList.getChildCount() == 2);
        // The assertions that follow require Camera to be the first folder in the list.
        View camera = folderList.getChildAt(0);
        assertEquals("Camera", ((TextView) camera.findViewById(R.id.name)).getText().toString());
        assertEquals("3", ((TextView) camera.findViewById(R.id.number_of_photos)).getText().toString());
        camera.findViewById(R.id.cover).performClick();

        HindSitesCustomImageGalleryActivity gallery = Robolectric.buildActivity(HindSitesCustomImageGalleryActivity.class,
                nextStarted(folders)).setup().get();
        RecyclerView grid = gallery.findViewById(R.id.image_gallery);
        waitFor(() -> grid.getChildCount() == 3);
        // Each tap selects one picture, and the toolbar title counts the selections: three taps
        // give "3 photos selected".
        for (int i = 0; i < 3; i++) grid.getChildAt(i).performClick();
        assertEquals("3 photos selected", gallery.getSupportActionBar().getTitle());
        gallery.findViewById(R.id.action_next).performClick(); // Next shows on the toolbar

        PhotoCaptionActivity captions = Robolectric.buildActivity(PhotoCaptionActivity.class, nextStarted(gallery)).setup().get();
        // The Next menu item is handed straight to onOptionsItemSelected through a RoboMenuItem,
        // without a view click.
        captions.onOptionsItemSelected(new RoboMenuItem(R.id.action_next));
        Intent[] opened = new Intent[1];
        waitFor(() -> (opened[0] = nextStarted(captions)) != null);

        List<Photo> stored = ds.getPostedPhotos(albumId);
        assertEquals(3, stored.size());
        // Each stored photo points at one of the Camera beach files, so the screenshot was not
        // imported.
        for (Photo photo : stored) assertEquals(true, photo.getThumbnailUrl().contains("/DCIM/Camera/beach"));
        assertEquals(MyAlbumsActivity.class.getName(), opened[0].getComponent().getClassName());
        assertEquals(albumId, opened[0].getLongExtra("albumID", 0));
        // The status ShadowContentResolver keeps for the sync account and the app's content
        // authority holds the extras of the sync request, which names this album.
        ShadowContentResolver.Status sync = ShadowContentResolver.getStatus(syncAccount, app.getString(R.string.content_authority));
        assertEquals(albumId, sync.syncExtras.getLong("localAlbumID"));

        MyAlbumsActivity back = Robolectric.buildActivity(MyAlbumsActivity.class, opened[0]).setup().get();
        waitFor(() -> ((RecyclerView) back.findViewById(R.id.image_gallery)).getChildCount() == 3);
        // The second album screen shows no tutorial, because the overlay appears only once for the
        // same id.
        assertFalse(tutorialShown(back)); // once per id
    }

    /**
     * The tutorial counts as shown only when a MaterialShowcaseView is the topmost child of the
     * window's decor view; if any view were added on top of it, this would return false.
     */
    private static boolean tutorialShown(MyAlbumsActivity screen) {
        ViewGroup decor = (ViewGroup) screen.getWindow().getDecorView();
        return decor.getChildAt(decor.getChildCount() - 1) instanceof MaterialShowcaseView;
    }
}
