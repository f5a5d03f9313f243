/*
 * Opens the settings screen from the main menu and checks each item: its title, the screen or
 * intent it starts, and the choices it stores. Rows of the settings ListView are forced into
 * layout at a fixed size so they can be read and clicked by position. The checklist tests keep the
 * activity controller so pause and resume reload the item states after work done on other screens.
 */
package com.selletix.ui.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.selletix.hindsites.MainActivity;
import com.selletix.hindsites.R;
import com.selletix.ui.album.MyAlbumsTestBase;
import com.selletix.utils.PreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings (MainActivity menu → SettingsActivity) and the screens its items open. */
public class SettingsActivityTest extends MyAlbumsTestBase {

    private SettingsActivity settingsScreen() throws Exception {
        // Picks the settings menu item on a freshly built main screen, then builds the activity
        // that item started.
        MainActivity main = mainScreen();
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_settings));
        return open(SettingsActivity.class, nextStarted(main));
    }

    /** The settings row at a position, laid out as on a tall screen. */
    private static View row(SettingsActivity settings, int position) {
        ListView list = settings.findViewById(R.id.settingsList);
        // The ListView makes no child views until it is measured and laid out, so it is given an
        // exact size of 480 by 2000 pixels. Child index then equals position because the list sits
        // at its top; a row beyond that height would come back null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list.getChildAt(position);
    }

    private static void tap(SettingsActivity settings, int position) {
        View row = row(settings, position);
        ((ListView) settings.findViewById(R.id.settingsList)).performItemClick(row, position, position);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void eachItemOpensItsPageScreenOrIntent() throws Exception {
        // A mail app answering plain-text sends is registered so the feedback item has an activity
        // to resolve to.
        ResolveInfo gmail = new ResolveInfo();
        gmail.activityInfo = new ActivityInfo();
        gmail.activityInfo.packageName = "com.google.android.gm";
        gmail.activityInfo.name = "com.google.android.gm.ComposeActivityGmail";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("plain/*"), gmail);
        SettingsActivity settings = settingsScreen();
        String[] titles = {"Help", "Profile", "Profile Completion", "Notifications", "Sync photos", "Scan QR Code",
                "Product Tour", "Rate our App", "Send Feedback"};
        // Indexed like titles: a class name where the started intent names a component, otherwise
        // the intent's data URI as text. Null marks the item tested in its own case.
        String[] opens = {"http://www.photoapp.example/support", ProfileActivity.class.getName(),
                FeatureChecklistActivity.class.getName(), NotificationsActivity.class.getName(), null,
                "com.journeyapps.barcodescanner.CaptureActivity", ProductTourActivity.class.getName(),
                "market://details?id=" + app.getPackageName(), gmail.activityInfo.name};
        for (int p = 0; p < titles.length; p++) {
            assertEquals(titles[p], text(row(settings, p), R.id.settingTitle));
            if (opens[p] == null) continue; // "Sync photos" asks in a dialog (next test)
            tap(settings, p);
            Intent next = nextStarted(settings);
            // Compares the component class when the intent has one, and the data URI string
            // otherwise, so web pages, store links and screens share one check.
            assertEquals(opens[p], next.getComponent() != null ? next.getComponent().getClassName() : String.valueOf(next.getData()));
        }
    }

    @Test
    public void syncPhotosChoiceIsStoredAndShownUnderTheItem() throws Exception {
        SettingsActivity settings = settingsScreen();
        // The default subtitle names both networks. Choosing list entry 1 and confirming turns
        // mobile sync off in the database and rewrites the subtitle.
        assertEquals("WiFi and Mobile Data", text(row(settings, 4), R.id.subText));
        tap(settings, 4);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, 1, 1); // "WiFi Only"
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
        assertFalse(db().isAllowSyncOnMobile());
        assertEquals("WiFi Only", text(row(settings, 4), R.id.subText));
    }

    @Test
    public void notificationSwitchesAndToneAreStoredAndTheToneIsPlayed() throws Exception {
        SettingsActivity settings = settingsScreen();
        tap(settings, 3);
        NotificationsActivity prefs = open(NotificationsActivity.class, nextStarted(settings));
        Switch contributors = prefs.findViewById(R.id.contributorNotificationSwitch);
        // Contributor notifications start on; one tap stores them off at once.
        assertTrue(contributors.isChecked());
        contributors.performClick();
        assertFalse(db().isShowContributorNotification());
        Switch remindSync = prefs.findViewById(R.id.remindSyncSwitch);
        assertTrue(remindSync.isChecked()); // the main screen turned it on
        remindSync.performClick();
        // The remind-sync choice is kept in preferences under its key rather than in the database.
        // The read defaults to true, so only a stored false passes.
        assertFalse(PreferencesUtils.getBoolean(app, "remindSync", true));

        prefs.findViewById(R.id.viewerToneRow).performClick();
        Intent picker = nextStarted(prefs);
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.getAction());
        // The picked tone comes back in the picker's extra and is stored as text. A later push
        // about a new album by a followed user must then post a notification that plays that tone.
        Uri tone = Uri.parse("content://media/internal/audio/media/12");
        shadowOf(prefs).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, tone));
        assertEquals(tone.toString(), db().getSelfViewerTone());
        push("purpose", "new_album_by_following", "album_id", "al9", "album_name", "Peaks", "by_name", "Nia");
        assertEquals(tone, shadowOf((android.app.NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0).sound);
    }

    private ActivityController<FeatureChecklistActivity> checklistScreen() throws Exception {
        SettingsActivity settings = settingsScreen();
        // Opens the checklist from settings item 2 and returns its controller so tests can pause
        // and resume it to refresh the item states.
        tap(settings, 2);
        return Robolectric.buildActivity(FeatureChecklistActivity.class, nextStarted(settings)).setup();
    }

    @Test
    public void checklistShowsACreatedAlbumAsDoneAndOpensAlbumTasks() throws Exception {
        ActivityController<FeatureChecklistActivity> checklist = checklistScreen();
        RecyclerView items = checklist.get().findViewById(R.id.checklist);
        assertEquals("Create an album", text(row(items, 1), R.id.checklist_title));
        // The album item shows the red close icon until an album exists.
        assertEquals(R.drawable.ic_close_red_18dp, statusIcon(row(items, 1)));
        row(items, 1).findViewById(R.id.checklist_title).performClick();
        CreateMyAlbumActivity create = open(CreateMyAlbumActivity.class, nextStarted(checklist.get()));
        ((EditText) create.findViewById(R.id.albumName)).setText("Checklist Trip");
        create.findViewById(R.id.createAlbum).performClick();
        waitFor(() -> nextStarted(create) != null); // the new album asks for contributors

        checklist.pause().resume(); // back on the checklist
        // Once the album is created, the resumed checklist shows the green done icon for that
        // item.
        assertEquals(R.drawable.ic_done_green_18dp, statusIcon(row(items, 1)));
        row(items, 2).findViewById(R.id.checklist_title).performClick(); // add contributors
        // The contributors item first asks for an album. Picking the new one starts the
        // contributors screen with that album's local id in the albumID extra.
        SelectAlbumForChecklistActivity select = open(SelectAlbumForChecklistActivity.class, nextStarted(checklist.get()));
        rowWithText(select.findViewById(R.id.cardList), R.id.albumName, "Checklist Trip")
                .findViewById(R.id.albumName).performClick();
        Intent next = nextStarted(select);
        assertEquals(AddMoreContributorsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Checklist Trip", db().getAlbum(next.getLongExtra("albumID", -1)).getAlbumName());
    }

    @Test
    public void checklistPhoneItemTurnsDoneOnlyOnceTheTextedCodeIsEntered() throws Exception {
        ActivityController<FeatureChecklistActivity> checklist = checklistScreen();
        RecyclerView items = checklist.get().findViewById(R.id.checklist);
        assertEquals("Add your phone number", text(phoneRow(items), R.id.checklist_title));

        // A wrong code must leave the phone item undone. Only the texted code marks it done, after
        // which a lookup by the number finds the signed-in user's email.
        verifyPhone(checklist.get(), items, "12345x"); // a wrong code
        checklist.pause().resume();
        assertEquals(R.drawable.ic_close_red_18dp, statusIcon(phoneRow(items)));

        verifyPhone(checklist.get(), items, null); // the code the text message brought
        checklist.pause().resume();
        assertEquals(R.drawable.ic_done_green_18dp, statusIcon(phoneRow(items)));
        assertTrue(call("phone.matcher@example.com", "POST", "/users/checkifphonenumbersregistered/",
                "phone_numbers=" + enc("[\"+15550109999\"]")).contains(EMAIL)); // contacts now find the user by number
    }

    /** Taps the checklist's phone item and verifies +1 555 010 9999 with this code, or (null) the one texted to it. */
    private static void verifyPhone(FeatureChecklistActivity checklist, RecyclerView items, String code) {
        // Tapping the item opens the profile screen, which shows the phone-number dialog at once.
        phoneRow(items).findViewById(R.id.checklist_title).performClick();
        open(ProfileActivity.class, nextStarted(checklist));
        AlertDialog number = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) number.findViewById(R.id.codeEditText)).setText("+1");
        ((EditText) number.findViewById(R.id.phoneText)).setText("555 010 9999");
        number.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The code dialog replaces the number dialog, so the wait ends when the latest dialog is a
        // different one.
        waitFor(() -> ShadowDialog.getLatestDialog() != number);
        AlertDialog codeDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The code field has no id; it is the first child of the dialog's custom frame.
        EditText codeField = (EditText) ((android.view.ViewGroup) codeDialog.findViewById(android.support.v7.appcompat.R.id.custom)).getChildAt(0);
        codeField.setText(code != null ? code : server.verificationCodeFor(EMAIL));
        codeDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The expected toast depends on the code: the generic error for a given code, the verified
        // message for the server's code.
        String toast = code != null ? checklist.getString(R.string.toast_oops_generic) : checklist.getString(R.string.toast_phone_verified);
        waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static View phoneRow(RecyclerView items) {
        // The list is scrolled so that position 9 gets a bound holder before row waits for it.
        items.scrollToPosition(9);
        return row(items, 9);
    }

    private static int statusIcon(View row) {
        // Reads which drawable resource the status icon was created from, through its Robolectric
        // shadow, so tests compare resource ids rather than images.
        return shadowOf(((ImageView) row.findViewById(R.id.check_status)).getDrawable()).getCreatedFromResId();
    }
}
