/*
 * The first test seeds the launch counter in preferences and launches through the splash screen
 * twice. On the first launch the rating dialog is answered with "Maybe later", and on the second
 * with "Sure", which starts a feedback email to the mail app the package manager resolves. The
 * second test feeds the camera receiver a picture and waits for the location-off flag. On resume
 * the reminder dialog appears, and once its never-remind box is ticked, a second such picture
 * brings no new dialog.
 */
package com.selletix.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.support.v7.app.AlertDialog;
import android.widget.CheckBox;

import com.selletix.hindsites.MainActivity;
import com.selletix.hindsites.R;
import com.selletix.receiver.CameraReceiver;
import com.selletix.utils.PreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's reminders: rate the app / send feedback, and the camera's location tagging. */
public class MainRemindersTest extends AlbumPhotosBase {

    /** The app launched from the home screen: the splash routes to the main screen. */
    private MainActivity launch() {
        // Robolectric records the intents an activity starts without launching them, so the splash
        // screen's next intent is captured and the main screen is built from it.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = nextStarted(splash)) != null);
        return Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
    }

    private static AlertDialog shownDialog() {
        // The cast fails if the latest dialog is not a support-library AlertDialog, and a dialog
        // that is not showing fails the assertion.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void fifthLaunchAsksForARatingMaybeLaterThenFeedbackByEmail() throws Exception {
        ResolveInfo gmail = new ResolveInfo();
        gmail.activityInfo = new ActivityInfo();
        gmail.activityInfo.packageName = "com.google.android.gm";
        gmail.activityInfo.name = "com.google.android.gm.ComposeActivityGmail";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("plain/*"), gmail);
        // A count of 4 means this launch is the fifth, the one that asks for a rating.
        PreferencesUtils.putLong(app, "remindToRateCount", 4L); // launched four times before
        launch();
        shownDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // "Maybe later"
        waitFor(() -> true);
        assertTrue(PreferencesUtils.getBoolean(app, "remindInTen", false));
        // "Maybe later" leaves the counter at 11 and sets remindInTen.
        assertEquals(11L, (long) PreferencesUtils.getLong(app, "remindToRateCount", 0L));

        // 11 plus the eight launches in between gives 19.
        PreferencesUtils.putLong(app, "remindToRateCount", 19L); // eight launches later
        MainActivity main = launch();
        shownDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // "Sure"
        waitFor(() -> true);
        Intent email = nextStarted(main);
        assertEquals(gmail.activityInfo.name, email.getComponent().getClassName());
        assertEquals("HindSites Feedback", email.getStringExtra(Intent.EXTRA_SUBJECT));
        // The default is true, so reading false proves that "Sure" wrote remindInTen as false.
        assertFalse(PreferencesUtils.getBoolean(app, "remindInTen", true));
    }

    @Test
    public void photoWithoutLocationRemindsOnReturnUntilToldNotTo() throws Exception {
        album("Camera Roll", null);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class)).setup();
        // The main screen is paused while the picture arrives, so the reminder is checked on the
        // resume that follows.
        main.pause();
        // The camera's broadcast, handed to the manifest receiver as Android does (Robolectric's manifest
        // receivers drop the filter's data type, so a typed broadcast would not reach it).
        new CameraReceiver().onReceive(app, new Intent("android.hardware.action.NEW_PICTURE")
                .setDataAndType(shoot("DCIM/Camera", "no_gps.jpg", 0xff336699), "image/jpeg"));
        // The receiver's work finishes off the test thread, so the test polls until it sets the
        // flag.
        waitFor(() -> PreferencesUtils.getBoolean(app, "cameraLocationOff", false));
        main.resume();
        AlertDialog reminder = shownDialog();
        CheckBox neverRemind = reminder.findViewById(R.id.neverRemindCheckBox);
        assertNotNull(neverRemind);
        neverRemind.setChecked(true);
        reminder.getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // "Close"
        waitFor(() -> true);
        // With the box ticked, "Close" stores neverRemindCameraLocation as true.
        assertTrue(PreferencesUtils.getBoolean(app, "neverRemindCameraLocation", false));

        main.pause();
        new CameraReceiver().onReceive(app, new Intent("android.hardware.action.NEW_PICTURE")
                .setDataAndType(shoot("DCIM/Camera", "no_gps_2.jpg", 0xff663399), "image/jpeg"));
        waitFor(() -> PreferencesUtils.getBoolean(app, "cameraLocationOff", false));
        main.resume();
        // The latest dialog is still the first reminder, so resuming created no new dialog.
        assertSame(reminder, ShadowDialog.getLatestDialog()); // no new reminder
    }
}
