/*
 * Opens an album screen with the same extras the album list uses. The test checks the toolbar
 * title, the three tab labels and the gallery and story fragments. It also checks that the toolbar
 * menu follows the user's role on the album: an album created on the server shows the settings
 * item, and a viewer gets the album info item without settings.
 */
package com.selletix.ui.activity;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;

import com.selletix.hindsites.R;
import com.selletix.ui.album.GalleryFragment;
import com.selletix.ui.album.MyAlbumsTestBase;
import com.selletix.ui.album.StoryFragment2;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class MyAlbumsActivityTest extends MyAlbumsTestBase {

    /** As AlbumListAdapter.openAlbum opens it. */
    private MyAlbumsActivity openAlbum(long albumId) {
        // activityType 1 together with the album's local ID is the intent the album list builds.
        return open(MyAlbumsActivity.class, new Intent(app, MyAlbumsActivity.class)
                .putExtra("activityType", 1).putExtra("albumID", albumId));
    }

    @Test
    public void albumOpensOnGalleryAndStoryTabsWithTheAdminMenu() throws Exception {
        long albumId = serverAlbum("Opened Trip");
        MyAlbumsActivity screen = openAlbum(albumId);
        // The tab fragments are attached after setup, so the test polls until at least two exist.
        waitFor(() -> screen.getSupportFragmentManager().getFragments().size() >= 2);

        assertEquals("Opened Trip", ((Toolbar) screen.findViewById(R.id.tool_bar)).getTitle().toString());
        TabLayout tabs = screen.findViewById(R.id.main_tabs);
        assertEquals("Gallery", tabs.getTabAt(0).getText().toString());
        assertEquals("Story", tabs.getTabAt(1).getText().toString());
        assertEquals("Map", tabs.getTabAt(2).getText().toString());
        List<Class<?>> shown = new ArrayList<>();
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) shown.add(f.getClass());
        // Only membership is checked, so the order of the fragments and any extra fragment do not
        // affect the result.
        assertTrue(shown.contains(GalleryFragment.class) && shown.contains(StoryFragment2.class));
        assertNotNull(menuItem(screen, R.id.action_settings));
    }

    @Test
    public void viewerGetsTheReducedMenu() throws Exception {
        long albumId = serverAlbum("Viewed Trip");
        // The local role is changed to viewer before the screen opens, since the menu is built
        // from the role stored when the screen is created.
        db().setUserRole(albumId, db().getRoleId("viewer"));
        MyAlbumsActivity screen = openAlbum(albumId);
        assertNotNull(menuItem(screen, R.id.action_album_info));
        assertNull(((Toolbar) screen.findViewById(R.id.tool_bar)).getMenu().findItem(R.id.action_settings));
    }
}
