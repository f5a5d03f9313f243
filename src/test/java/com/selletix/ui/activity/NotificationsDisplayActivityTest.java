/*
 * Tests the notifications screen. Pushed notifications raise a count badge on the main screen, the
 * badge opens the stored list, and tapping a row opens that row's target. A stored notification
 * whose text can no longer be built is removed from both the list and the database. The main
 * looper is advanced with idleFor so that posted UI work runs before each check.
 */
package com.selletix.ui.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.selletix.db.AlbumDataSource;
import com.selletix.hindsites.MainActivity;
import com.selletix.hindsites.R;
import com.selletix.ui.album.MyAlbumsTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class NotificationsDisplayActivityTest extends MyAlbumsTestBase {


    @Test
    public void badgeOpensTheStoredNotificationsAndATapOpensItsTarget() throws Exception {
        registeredSelf();
        // Two pushes, a new follower and a new album by someone followed, should give a badge
        // count of 2.
        push("purpose", "new_follower", "email", "nora.note@example.com", "name", "Nora Note");
        push("purpose", "new_album_by_following", "album_id", "night-sky-key", "album_name", "Night Sky",
                "by_name", "Nora Note");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class)).setup();
        // Runs the next 100 ms of main-looper work so the options menu and its badge view are
        // built.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        View badge = menuItem(main.get(), R.id.action_notifications).getActionView();
        assertEquals("2", ((TextView) badge.findViewById(R.id.notificationCountText)).getText().toString());

        badge.findViewById(R.id.notificationIcon).performClick();
        NotificationsDisplayActivity screen = open(NotificationsDisplayActivity.class, nextStarted(main.get()));
        RecyclerView list = screen.findViewById(R.id.notificationList);
        // The new-album row opens the album loader, with the album key from the push as albumID.
        rowWithText(list, R.id.message, "Nora Note created a new album Night Sky. Click to check out photos!").performClick();
        Intent album = nextStarted(screen);
        assertEquals(GetAlbumBlobActivity.class.getName(), album.getComponent().getClassName());
        assertEquals("night-sky-key", album.getStringExtra("albumID"));
        // The follower row opens a screen that carries the follower's email. The expected message
        // ends with a space.
        rowWithText(list, R.id.message, "Nora Note started following you ").performClick();
        assertEquals("nora.note@example.com", nextStarted(screen).getStringExtra("email"));

        // After the list has been seen, pausing and resuming the main screen rebuilds the menu,
        // and the badge view is then gone.
        main.pause().resume(); // back on the main screen
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertNull(menuItem(main.get(), R.id.action_notifications).getActionView());
    }

    /** A stored notification that has no text any more, a like of a photo that is gone, is deleted and leaves the list. */
    @Test
    public void aNotificationWithoutTextLeavesTheList() throws Exception {
        AlbumDataSource ds = registeredSelf();
        long albumId = ds.insertAlbum("Beach", "", null, "beach-key", ds.getUserByGoogleId(EMAIL).getId(), ds.getRoleId("admin"), 0, 0);
        // Adds a like notification on the local album. Per the comment above, its photo no longer
        // exists, so no message can be built for it.
        ds.insertNotification(albumId, "lia@example.com", 404L, "Lia Liker", 1, 8);
        push("purpose", "new_follower", "email", "nora.note@example.com", "name", "Nora Note");
        NotificationsDisplayActivity screen = open(NotificationsDisplayActivity.class, new Intent(app, NotificationsDisplayActivity.class));
        RecyclerView list = screen.findViewById(R.id.notificationList);
        // Waits for both the adapter count and the laid-out rows to reach one, since rows are
        // bound after the adapter changes.
        waitFor(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        assertEquals("Nora Note started following you ", ((TextView) list.getChildAt(0).findViewById(R.id.message)).getText().toString());
        // Only the follower notification is left in the database, so the textless one was deleted,
        // not merely hidden.
        assertEquals(1, ds.getNotifications().size());
    }
}
