/*
 * Tests sharing albums against a stub album server, which call(email, method, path, body) reaches
 * as the given user. A reply is a status, a space, then the body, as body() and the "200" checks
 * show. Each test signs the local user in with registeredSelf. It then creates server albums with
 * newAlbum, drives one screen through Robolectric, and checks both the UI and the server's own
 * view of viewers, contributors or invitations. The row, started and scan helpers wrap the waiting
 * and list scrolling that these screens need.
 */
package com.selletix.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.appinvite.AppInviteReferral;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.selletix.AppTestBase;
import com.selletix.db.AlbumDataSource;
import com.selletix.db.ContactEntry;
import com.selletix.db.SyncStatus;
import com.selletix.hindsites.MainActivity;
import com.selletix.hindsites.R;
import com.selletix.utils.PreferencesUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.Arrays;

import stubserver.AlbumServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sharing albums: viewers, invitations, invitation links and QR codes, QR scans and deep links. */
public class SharingAlbumsTest extends AppTestBase {

    /** Job 37: the share screen lists the phone's people; Done adds the picked ones as viewers. */
    @Test
    public void addViewersFromTheShareScreen() throws Exception {
        AlbumDataSource ds = registeredSelf();
        ds.insertUser("Vera Viewer", "vera@example.com", null, "", 1, 0);
        call("vera@example.com", "GET", "/albums/", null);
        String key = newAlbum(EMAIL, "Lake trip", false);
        ShareServerAlbumActivity share = Robolectric.buildActivity(ShareServerAlbumActivity.class,
                new Intent().putExtra("serverAlbumID", key)).setup().get();
        RecyclerView contacts = share.findViewById(R.id.contactList);
        waitFor(() -> contacts.getAdapter() != null);

        // With nobody picked, Done is refused: the menu handler returns false and only a toast
        // appears.
        assertFalse(share.onOptionsItemSelected(new RoboMenuItem(R.id.action_done)));
        assertEquals("You have not added any viewers", ShadowToast.getTextOfLatestToast());

        row(contacts, "Vera Viewer").performClick();
        share.findViewById(R.id.action_done).performClick(); // Done shows on the toolbar
        // The share is sent asynchronously and the screen finishes only afterwards. The server
        // checks must therefore wait for this.
        waitFor(share::isFinishing);
        assertEquals(share.getString(R.string.toast_shared_successfully), ShadowToast.getTextOfLatestToast());
        // The check reads the viewer list from the server rather than the local database.
        assertTrue(call(EMAIL, "GET", "/albums/" + key + "/viewers/", null).contains("vera@example.com"));
    }

    /** Job 38: from the share screen's phone-book row, contacts are invited to view by email or phone; search filters. */
    @Test
    public void invitePhoneContactsToView() throws Exception {
        AlbumDataSource ds = registeredSelf();
        // The contacts and their items are linked by contact id, 41 and 42. The expected
        // invitations show the kind of value the test relies on: the STATUS_IDLE item must go out
        // as email, and the STATUS_DONE item as phone_number.
        ds.insertContactsAndItems(Arrays.asList(contact(41, "Nora Nobody"), contact(42, "Olaf Other")),
                Arrays.asList(item(41, SyncStatus.STATUS_IDLE, "nora@example.com"), item(42, SyncStatus.STATUS_DONE, "+4915112345678")));
        String key = newAlbum(EMAIL, "Harbour", false);
        ShareServerAlbumActivity share = Robolectric.buildActivity(ShareServerAlbumActivity.class,
                new Intent().putExtra("serverAlbumID", key)).setup().get();
        RecyclerView rows = share.findViewById(R.id.contactList);
        waitFor(() -> rows.getAdapter() != null);
        row(rows, "Invite Contacts from Phone book").performClick();

        InviteToContributeActivity invite = Robolectric.buildActivity(InviteToContributeActivity.class,
                nextStarted(share)).setup().get();
        RecyclerView list = invite.findViewById(R.id.contactList);
        Button nora = row(list, "Nora Nobody").findViewById(R.id.inviteUser);
        nora.performClick();
        row(list, "Olaf Other").findViewById(R.id.inviteUser).performClick();
        // Each invitation entry must end with the inviting user and the album key.
        String by = " by=" + EMAIL + " album=" + key;
        // Invitations are sent in the background. The wait needs both entries but does not require
        // them in any order.
        waitFor(() -> server.invitations().contains("invitetoview email=nora@example.com name=Nora Nobody" + by)
                && server.invitations().contains("invitetoview phone_number=+4915112345678 name=Olaf Other" + by));
        assertEquals("INVITED", nora.getText().toString());

        Toolbar toolbar = invite.findViewById(R.id.tool_bar);
        ((SearchView) toolbar.getMenu().findItem(R.id.search).getActionView()).setQuery("Olaf", false);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    /** Job 39: the contributor link is shared to an app (and a friend joins with it) or copied; the QR code holds a link. */
    @Test
    public void shareInvitationLinkAndQrCode() throws Exception {
        AlbumDataSource ds = registeredSelf();
        String key = newAlbum(EMAIL, "Ski week", false);
        long userId = ds.getUserByGoogleId(EMAIL).getId();
        // Mirrors the server album in the local database under the admin role, linked to the
        // signed-in user. The contributors screen is opened by this local id.
        long albumId = ds.insertAlbum("Ski week", "", null, key, userId, ds.getRoleId("admin"), 0, 0);
        ds.insertAlbumUser(userId, albumId, true);
        // Registers one fake app that answers text shares, so the app list in the share dialog has
        // exactly one row.
        ResolveInfo messenger = new ResolveInfo();
        messenger.activityInfo = new ActivityInfo();
        messenger.activityInfo.packageName = "org.example.messenger";
        messenger.activityInfo.name = "org.example.messenger.Compose";
        messenger.activityInfo.applicationInfo = app.getApplicationInfo();
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/*"), messenger);
        AddContributorsActivity screen = Robolectric.buildActivity(AddContributorsActivity.class, new Intent()
                .putExtra("albumID", albumId).putExtra("albumName", "Ski week").putExtra("albumDescription", "")).setup().get();
        RecyclerView rows = screen.findViewById(R.id.contactList);

        row(rows, "Share Contributor Link").performClick();
        // The contributor link is fetched asynchronously, so the dialog's link field may not exist
        // at first.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.contributorLink) != null);
        AlertDialog linkDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        String link = ((EditText) linkDialog.findViewById(R.id.contributorLink)).getText().toString();
        assertTrue(link, link.startsWith(AlbumServer.INVITE_LINK_BASE));
        // The positive button opens the app list dialog. Idling the main looper lets that dialog
        // show before it is read.
        linkDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        RecyclerView apps = ShadowDialog.getLatestDialog().findViewById(R.id.appList);
        // An empty text makes row() return the first row, which here is the one fake app.
        row(apps, "").performClick();
        assertEquals(link, nextStarted(screen).getStringExtra(Intent.EXTRA_TEXT));
        // Another user redeems the link by posting to the invitation path named by its last
        // segment. That user must then appear among the album's contributors.
        assertTrue(call("fred@example.com", "POST", "/invitations/" + Uri.parse(link).getLastPathSegment(), "link=link")
                .startsWith("200"));
        assertTrue(call(EMAIL, "GET", "/albums/" + key + "/contributors/", null).contains("fred@example.com"));
        // The negative button copies the link, which must then be part of the clipboard's first
        // item.
        linkDialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains(link));

        row(rows, "Generate QR Code").performClick();
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.qrCodeImage) != null);
        ImageView qr = ShadowDialog.getLatestDialog().findViewById(R.id.qrCodeImage);
        Bitmap bitmap = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        // Copies the QR image's ARGB pixels so ZXing can read them. QRCodeReader.decode throws if
        // it finds no readable code, which fails the test.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        String scanned = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        assertTrue(scanned, scanned.startsWith(AlbumServer.INVITE_LINK_BASE));
    }

    /** Job 40: Settings' "Scan QR Code": an invitation link joins, an album link makes a viewer, other text is refused. */
    @Test
    public void joinAlbumsByScanningQrCodes() throws Exception {
        AlbumDataSource ds = registeredSelf();
        String owner = "olga.owner@example.com";
        String invited = newAlbum(owner, "Garden party", false);
        String open = newAlbum(owner, "Open house", true);
        // The owner creates an invitation link for the private album. The public album needs none,
        // because its plain album address is scanned instead.
        String link = new JSONObject(body(call(owner, "POST", "/albums/" + invited + "/createinvitationlink/", "link=link"))).getString("link");

        // Text that is neither kind of link must be refused with a toast.
        scan("just some text");
        assertEquals("Invalid QR Code", ShadowToast.getTextOfLatestToast());

        // Scanning a public album's address must open that album and make the local user one of
        // its viewers on the server.
        Intent album = started(scan("http://pictorama.example/albums/" + open + "/open-house"), GetAlbumBlobActivity.class);
        assertEquals(open, album.getStringExtra("albumID"));
        assertTrue(call(owner, "GET", "/albums/" + open + "/viewers/", null).contains(EMAIL));

        started(scan(link), MainActivity.class);
        // The joined album must now exist locally; -1 is what the lookup returns when it is
        // missing.
        assertNotEquals(-1, ds.getLocalAlbumIdByServerId(invited));
        assertTrue(call(owner, "GET", "/albums/" + invited + "/contributors/", null).contains(EMAIL));
    }

    /** Job 40: when no sign-in token can be had, a scanned invitation or album link takes its progress dialog down. */
    @Test
    public void aScanThatCannotSignInTakesDownItsProgressDialog() throws Exception {
        registeredSelf();
        String owner = "tom.token@example.com";
        String invited = newAlbum(owner, "Boat trip", false);
        String open = newAlbum(owner, "Open day", true);
        String link = new JSONObject(body(call(owner, "POST", "/albums/" + invited + "/createinvitationlink/", "link=link"))).getString("link");
        int port;
        // Binding port 0 picks a free port, and the try block closes it again. Nothing listens
        // there afterwards, so every request to the server fails.
        try (ServerSocket closed = new ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        // Points the app at that dead port for both scans. The finally block restores the stub
        // server's address so later tests still reach it.
        System.setProperty("albumserver.url", "http://localhost:" + port);
        try {
            // Both link kinds must show a progress dialog and then dismiss it once sign-in fails,
            // rather than leaving it up.
            for (String scanned : new String[]{link, "http://pictorama.example/albums/" + open + "/open-day"}) {
                scan(scanned);
                Dialog progress = ShadowDialog.getLatestDialog();
                assertTrue(progress instanceof ProgressDialog && progress.isShowing());
                waitFor(() -> !progress.isShowing());
            }
        } finally {
            System.setProperty("albumserver.url", server.url());
        }
    }

    /** Job 41: a tapped album link (as the viewer-link dialog shares it) opens the app, which makes the user a viewer and opens it. */
    @Test
    public void albumLinkOpensTheAlbum() throws Exception {
        registeredSelf();
        // The tutorial flag is turned off so that the splash screen is expected to go straight on
        // to the album.
        PreferencesUtils.putBoolean(app, "showTutorial", false);
        String key = newAlbum("paul.public@example.com", "Marathon", true);
        // BROWSABLE marks the intent the way a tapped web link arrives. The manifest must route it
        // to the splash screen.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("http://photo-trips.example/albums/" + key + "/marathon"))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        assertEquals(SplashActivity.class.getName(), app.getPackageManager().resolveActivity(view, 0).activityInfo.name);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, view).setup().get();
        // The album screen must receive the name stored on the server for this key.
        assertEquals("Marathon", started(splash, GetAlbumBlobActivity.class).getStringExtra("albumName"));
        assertTrue(call("paul.public@example.com", "GET", "/albums/" + key + "/viewers/", null).contains(EMAIL));
    }

    /** Job 41: an app invite reaching a new user's splash screen is kept through sign-up, then joins the album. */
    @Test
    public void appInviteIsKeptUntilSignUpThenJoins() throws Exception {
        PreferencesUtils.putBoolean(app, "showTutorial", false);
        String owner = "ines.inviter@example.com";
        String key = newAlbum(owner, "Family", false);
        String link = new JSONObject(body(call(owner, "POST", "/albums/" + key + "/createinvitationlink/", "link=link"))).getString("link");
        // The splash starts as a plain launch. The invitation reaches it afterwards through an
        // install-referrer broadcast.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        // The deep link is encoded once so its own characters don't split the referrer's
        // parameters. The whole referrer is then encoded again as one extra value.
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(app.getPackageName())
                .putExtra("referrer", Uri.encode("invitation_id=inv1&deep_link=" + Uri.encode(link))));
        Intent referral = started(splash, DeepLinkActivity.class);
        assertEquals(link, AppInviteReferral.getDeepLink(referral));

        DeepLinkActivity deepLink = Robolectric.buildActivity(DeepLinkActivity.class, referral).setup().get();
        // With no user signed in, the deep link screen must send the user to the login screen.
        assertEquals(UserLoginActivity.class.getName(), nextStarted(deepLink).getComponent().getClassName());

        registeredSelf();   // the sign-up stores the user, then opens the people to follow
        ShowPublicUsersActivity people = Robolectric.buildActivity(ShowPublicUsersActivity.class,
                new Intent().putExtra("callingActivity", InviteToHindSitesActivity.callingAlbumFlow)).setup().get();
        people.onOptionsItemSelected(new RoboMenuItem(R.id.next));
        started(people, MainActivity.class);
        assertTrue(call(owner, "GET", "/albums/" + key + "/contributors/", null).contains(EMAIL));
    }

    /** Job 42: the viewers screen lists the album's viewers; offline it offers a retry that loads them. */
    @Test
    public void seeAlbumViewersWithRetry() throws Exception {
        registeredSelf();
        String key = newAlbum(EMAIL, "Concert", false);
        call("wanda.watch@example.com", "GET", "/albums/", null);
        // The viewers are posted as a form-encoded JSON array of emails.
        call(EMAIL, "POST", "/albums/" + key + "/addviewers/", "viewers=" + enc("[\"wanda.watch@example.com\"]"));
        // Keeps the current network info so it can be restored. Setting it to null makes the app
        // see no network when the viewers screen starts.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        ShowViewersActivity viewers = Robolectric.buildActivity(ShowViewersActivity.class,
                new Intent().putExtra("serverAlbumID", key)).setup().get();
        waitFor(() -> viewers.findViewById(R.id.retryPanel).getVisibility() == View.VISIBLE);

        // Restores the network before Retry, so the retry is expected to load the list.
        shadowOf(cm).setActiveNetworkInfo(online);
        viewers.findViewById(R.id.retryButton).performClick();
        RecyclerView list = viewers.findViewById(R.id.viewers);
        waitFor(() -> list.getAdapter() != null);
        // row() throws unless a row shows exactly this text, so the call itself is the check.
        row(list, "wanda.watch");
        // The title must count the one viewer added above.
        assertEquals("Viewers (1)", viewers.getSupportActionBar().getTitle().toString());
    }

    // ---- helpers

    /** Creates an album on the server as owner; returns its key. */
    private static String newAlbum(String owner, String name, boolean isPublic) throws Exception {
        // is_public is sent as 1 or 0. The reply's JSON body holds the new album's key.
        String reply = call(owner, "POST", "/albums/", "name=" + enc(name) + "&is_public=" + (isPublic ? 1 : 0));
        return new JSONObject(body(reply)).getString("key");
    }

    private static String body(String reply) {
        // Drops everything up to and including the first space, that is, the status. If there is
        // no space, indexOf gives -1 and the whole reply is returned.
        return reply.substring(reply.indexOf(' ') + 1);
    }

    /** Opens Settings, taps "Scan QR Code" and answers the scanner with the given contents. */
    private static Activity scan(String contents) {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ListView list = settings.findViewById(R.id.settingsList);
        // Clicks the settings entry at position 5 with a view made for it from the adapter. Per
        // the method's comment, that entry is "Scan QR Code".
        list.performItemClick(list.getAdapter().getView(5, null, list), 5, 5);
        // The scanner is started for a result. Feeding back RESULT_OK with SCAN_RESULT makes the
        // settings screen handle the contents as a scan.
        Intent scanner = shadowOf(settings).getNextStartedActivityForResult().intent;
        shadowOf(settings).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", contents));
        // Returns the settings screen so callers can see what it starts next.
        return settings;
    }

    private static ContactEntry contact(long id, String name) {
        ContactEntry entry = new ContactEntry();
        entry.setContactId(id);
        entry.setName(name);
        return entry;
    }

    private static SyncStatus item(long contactId, int type, String value) {
        SyncStatus item = new SyncStatus();
        // The contact id, status and value are carried in these three setters.
        // insertContactsAndItems pairs each item with the contact of the same id.
        item.setLastSuccessTime(contactId);
        item.setStatus(type);
        item.setMessage(value);
        return item;
    }

    /** Lays the list out, scrolling as needed, and returns the row showing the text ("" for the first row). */
    private static View row(RecyclerView list, String text) {
        // Gives the adapter time to bind before the first count is read.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (int p = 0; p < list.getAdapter().getItemCount(); p++) {
            // Scrolls to each position in turn and idles so layout runs. After each step it
            // searches all attached children, so a match can turn up before its own position is
            // reached.
            list.scrollToPosition(p);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            for (int i = 0; i < list.getChildCount(); i++) {
                // An empty text matches any row, so the first attached child is returned.
                if (text.isEmpty() || hasText(list.getChildAt(i), text)) return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row showing " + text);
    }

    /** Waits until the given activity has started the target screen; returns its intent. */
    private static Intent started(Activity from, Class<?> target) {
        // A one-element array lets the lambda store the last intent it saw, since captured locals
        // must be effectively final.
        final Intent[] next = new Intent[1];
        // Keeps polling until the next started intent names the target class. Intents with no
        // component, or for another screen, don't end the wait.
        waitFor(() -> (next[0] = nextStarted(from)) != null && next[0].getComponent() != null
                && next[0].getComponent().getClassName().equals(target.getName()));
        return next[0];
    }

    private static boolean hasText(View view, String text) {
        // Only visible text views count. A hidden view with the same text does not match.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().equals(text)) return true;
        // Searches child views depth first, stopping at the first match.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
