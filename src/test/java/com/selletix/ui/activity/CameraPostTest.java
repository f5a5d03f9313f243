/*
 * Follows camera photos from capture to an album. Five new-picture broadcasts raise one
 * notification, which opens the photo picker. Two photos are selected, the only album is chosen
 * and the captions are confirmed. Afterwards only those two are posted to the album, and the other
 * three are gone.
 */
package com.selletix.ui.activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;

import com.selletix.hindsites.R;
import com.selletix.utils.PreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class CameraPostTest extends AlbumPhotosBase {

    @Test
    public void postsTwoNewCameraPhotosToAnAlbumFromTheNotification() throws Exception {
        long albumId = album("Hike", null);
        PreferencesUtils.putBoolean(app, "remindSync", true); // the "remind me to sync" setting is on
        // Five distinct pictures: the red channel runs 40, 80, 120, 160, 200, so each JPEG
        // differs.
        for (int i = 1; i <= 5; i++) {
            Uri shot = shoot("DCIM/Camera/", "hike" + i + ".jpg", Color.rgb(40 * i, 90, 20));
            Intent picture = new Intent("android.hardware.action.NEW_PICTURE").setDataAndType(shot, "image/jpeg");
            // Robolectric files manifest receivers by action only, so the camera's broadcast is handed to them directly.
            for (BroadcastReceiver receiver : shadowOf(app).getReceiversForIntent(new Intent(picture.getAction()))) {
                receiver.onReceive(app, picture);
            }
        }
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Five broadcasts must yield a single notification, id 7, that counts all five photos.
        waitFor(() -> shadowOf(notifications).size() == 1);
        Notification notification = shadowOf(notifications).getNotification(7);
        assertEquals("You clicked 5 new photos. Share now.", shadowOf(notification).getContentText());

        // The picker is built from the intent saved in the notification's PendingIntent, as a tap
        // would start it.
        PostPhotosToAlbumActivity post = Robolectric.buildActivity(PostPhotosToAlbumActivity.class,
                shadowOf(notification.contentIntent).getSavedIntent()).setup().get();
        RecyclerView grid = post.findViewById(R.id.image_gallery);
        waitFor(() -> grid.getChildCount() == 5);
        // Tapping two thumbnails selects them, and the action bar title counts the selection.
        grid.getChildAt(0).performClick();
        grid.getChildAt(1).performClick();
        assertEquals("2 photos selected", post.getSupportActionBar().getTitle());
        post.onOptionsItemSelected(new RoboMenuItem(R.id.action_next));

        SelectAlbumActivity select = Robolectric.buildActivity(SelectAlbumActivity.class, nextStarted(post)).setup().get();
        RecyclerView albums = select.findViewById(R.id.cardList);
        // Hike is the only album, so it is the single card.
        waitFor(() -> albums.getChildCount() == 1);
        albums.getChildAt(0).findViewById(R.id.albumName).performClick();

        PhotoCaptionActivity captions = Robolectric.buildActivity(PhotoCaptionActivity.class, nextStarted(select)).setup().get();
        captions.onOptionsItemSelected(new RoboMenuItem(R.id.action_next));
        waitFor(() -> nextStarted(captions) != null);
        assertEquals(2, ds.getPostedPhotos(albumId).size());
        assertEquals(0, ds.getPhotosByAlbumId(-1).size()); // the three left out are dropped
    }
}
