/*
 * Tests the broadcast receivers. Camera pictures are written through a media provider registered
 * for each test, then announced to CameraReceiver. Further tests cover a picture deleted before
 * its broadcast and a boot that rearms the engagement alarm. They also cover firing that alarm, a
 * contacts import from a prepared cursor, and an install referrer becoming a local deep-link
 * broadcast. Waiting, server and database helpers come from the base classes.
 */
package com.selletix.receiver;

import android.app.AlarmManager;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;

import com.google.android.gms.appinvite.AppInviteReferral;
import com.selletix.db.AlbumDataSource;
import com.selletix.db.Photo;
import com.selletix.hindsites.R;
import com.selletix.sync.SyncTestBase;
import com.selletix.utils.PreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.fakes.FakeMediaProvider;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ReceiversTest extends SyncTestBase {

    @Before
    public void setUpMediaStore() {
        // Registering FakeMediaProvider under the MediaStore authority before each test lets
        // insert, query and delete on image URIs work; takePicture relies on it handing back a
        // DATA path.
        Robolectric.setupContentProvider(FakeMediaProvider.class, MediaStore.AUTHORITY);
    }

    /** The camera app writes a picture through the media store and announces it; returns the file's path. */
    private String takePicture(File shot) throws Exception {
        // The provider chooses the file path; the test reads it from the DATA column and copies
        // the JPEG there, creating the folders first. Files.copy throws if that file already
        // exists.
        ContentValues image = new ContentValues();
        image.put(MediaStore.Images.Media.DISPLAY_NAME, shot.getName());
        image.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/Camera/");
        Uri uri = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
        File file;
        try (Cursor row = app.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            row.moveToFirst();
            file = new File(row.getString(0));
        }
        file.getParentFile().mkdirs();
        Files.copy(shot.toPath(), file.toPath());
        // Robolectric matches manifest receivers on the action alone, so a broadcast with data names its receiver.
        app.sendBroadcast(new Intent("android.hardware.action.NEW_PICTURE", uri).setClass(app, CameraReceiver.class));
        // Idling the main looper runs the receiver's onReceive before the path is returned.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return file.getPath();
    }

    /**
     * The self user, one album and remindSync are set before the picture. Unfiled photos are read
     * back with album id -1, with the file path as getThumbnailUrl and the EXIF time as
     * getAlbumId.
     */
    @Test
    public void cameraPicturesAreStoredUnfiledWithTheirExifDateAndPlaceOrTheLastLocation() throws Exception {
        AlbumDataSource ds = registeredSelf();
        long self = ds.getUserByGoogleId(EMAIL).getId();
        ds.insertAlbum("Home", "", null, null, self, ds.getRoleId("admin"), 0, 0);
        PreferencesUtils.putBoolean(app, "remindSync", true);
        File tagged = jpeg("camera-0.jpg", 0xff884422);
        ExifInterface exif = new ExifInterface(tagged.getPath());
        exif.setAttribute(ExifInterface.TAG_DATETIME, "2024:05:01 10:30:00");
        // Degrees, minutes and seconds as rationals: 40 + 30/60 gives 40.5 north, and 3 + 30/60
        // west gives -3.5, the longitude asserted below.
        exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, "40/1,30/1,0/1");
        exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, "N");
        exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, "3/1,30/1,0/1");
        exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, "W");
        exif.saveAttributes();

        String path = takePicture(tagged);
        Photo stored = ds.getPhotosByAlbumId(-1).get(0);
        assertEquals(path, stored.getThumbnailUrl());
        // The EXIF time has no zone, so it is parsed in the JVM's default zone with a US locale;
        // the stored value must equal those milliseconds.
        assertEquals(new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.US).parse("2024:05:01 10:30:00").getTime(),
                stored.getAlbumId());
        assertEquals(-3.5, stored.getLongitude(), 0.001);

        // The second picture has no GPS tags, so the test expects its latitude from the last
        // location set here. The property is cleared at once so later pictures and tests do not
        // see it.
        System.setProperty("gms.lastLocation", "48.85,2.35");
        takePicture(jpeg("camera-1.jpg", 0xff224488));
        System.clearProperty("gms.lastLocation");
        assertEquals(48.85, ds.getPhotosByAlbumId(-1).get(1).getLatitude(), 0.001);
    }

    /**
     * The row is deleted before the broadcast, so the receiver's DATA lookup finds nothing and no
     * photo may be stored.
     */
    @Test
    public void aPictureDeletedBeforeItsBroadcastIsHandledIsNotStored() throws Exception {
        AlbumDataSource ds = registeredSelf();
        ds.insertAlbum("Home", "", null, null, ds.getUserByGoogleId(EMAIL).getId(), ds.getRoleId("admin"), 0, 0);
        PreferencesUtils.putBoolean(app, "remindSync", true);
        ContentValues image = new ContentValues();
        image.put(MediaStore.Images.Media.DISPLAY_NAME, "camera-2.jpg");
        image.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/Camera/");
        Uri uri = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
        app.getContentResolver().delete(uri, null, null);

        app.sendBroadcast(new Intent("android.hardware.action.NEW_PICTURE", uri).setClass(app, CameraReceiver.class));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ds.getPhotosByAlbumId(-1).isEmpty());
    }

    @Test
    public void bootRearmsTheEngagementAlarmAndTheAlarmsRunTheirJobs() throws Exception {
        registeredSelf();
        // The engagement time preference is reset to 0 before the boot broadcast.
        PreferencesUtils.putLong(app, app.getString(R.string.shared_pref_engagement_calender), 0L);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        ShadowAlarmManager alarms = Shadows.shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm engagement = alarms.peekNextScheduledAlarm();
        // The boot alarm repeats weekly: 7 × 86,400,000 ms = 604,800,000 ms.
        assertEquals(7 * 86400000L, engagement.getIntervalMs());

        alarms.fireAlarm(engagement);
        // "Phone" is the first word of the name registeredSelf stores, "Phone User", joined
        // directly to the string resource's text.
        waitFor(() -> notificationTexts().toString().contains("Phone" + app.getString(R.string.engagement_noob_or_master_part_1)));

        // A one-row cursor answers queries on the phone contacts URI; the contacts alarm's
        // broadcast imports that row, checked by number and name.
        RoboCursor phones = new RoboCursor();
        phones.setColumnNames(Arrays.asList(ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
        phones.setResults(new Object[][]{{7L, "+1 555 0100", "Ann Lee"}});
        Shadows.shadowOf(app.getContentResolver()).setCursor(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, phones);
        app.sendBroadcast(new Intent(app, ContactsAlarmReceiver.class));
        AlbumDataSource ds = AlbumDataSource.getInstance(app);
        waitFor(() -> ds.hasContactItem("+1 555 0100", 1));
        assertEquals("Ann Lee", ds.getAllContacts().get(0).getName());
    }

    @Test
    public void installReferrerBecomesTheDeepLinkBroadcast() {
        final Intent[] received = new Intent[1];
        // The local receiver is registered before the referrer broadcast so the deep-link intent
        // is not missed; the one-slot array carries it out of the callback.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override public void onReceive(Context context, Intent intent) { received[0] = intent; }
        }, new IntentFilter(app.getString(R.string.action_deep_link)));
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
                .putExtra("referrer", Uri.encode("invitation_id=inv1&deep_link=http://pictorama.example/invite/abc")));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://pictorama.example/invite/abc", AppInviteReferral.getDeepLink(received[0]));
    }
}
