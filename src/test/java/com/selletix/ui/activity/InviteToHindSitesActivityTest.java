/*
 * Tests the invite screen against a fake phone address book. phoneContacts registers a
 * ContentProvider for the contacts authority that answers queries from two arrays of rows, and
 * launching the splash screen copies those contacts into the app. The first test registers one
 * contact on the server, waits until the app sees him as a user, and then narrows the list with
 * the search box. It invites a phone contact and checks both the button label and the invitation
 * the server logged. The second test inserts three users and checks the banner that names everyone
 * already on the app.
 */
package com.selletix.ui.activity;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selletix.AppTestBase;
import com.selletix.db.AlbumDataSource;
import com.selletix.hindsites.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowContentResolver;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class InviteToHindSitesActivityTest extends AppTestBase {

    /**
     * The phone's address book: rows of {contact id, phone number or email, name}. As on a phone, the name is the
     * contact's display_name; an email row's own label (data4) is empty.
     */
    private static void phoneContacts(Object[][] phones, Object[][] emails) {
        // Queries that the app sends through the ContentResolver to the contacts authority reach
        // this provider from now on.
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new ContentProvider() {
            @Override public boolean onCreate() { return true; }
            @Override public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
                MatrixCursor cursor = new MatrixCursor(columns);
                // The phone content URI is answered from the phone rows, and every other URI from
                // the email rows.
                for (Object[] row : uri.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI) ? phones : emails) {
                    Object[] values = new Object[columns.length];
                    for (int i = 0; i < columns.length; i++) {
                        // Only the three columns asked for by name are filled and any other column
                        // is null; for example, the columns [contact_id, data1, display_name] on
                        // the row {1L, "+1555…", "Ivy Invitee"} become [1L, "+1555…", "Ivy
                        // Invitee"].
                        values[i] = ContactsContract.Data.CONTACT_ID.equals(columns[i]) ? row[0]
                                : ContactsContract.Data.DISPLAY_NAME.equals(columns[i]) ? row[2]
                                : ContactsContract.Data.DATA1.equals(columns[i]) ? row[1] : null;
                    }
                    cursor.addRow(values);
                }
                return cursor;
            }
            @Override public String getType(Uri uri) { return null; }
            @Override public Uri insert(Uri uri, ContentValues values) { return null; }
            @Override public int delete(Uri uri, String where, String[] args) { return 0; }
            @Override public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
        });
    }

    private static View firstRow(RecyclerView list) {
        // A RecyclerView creates view holders only during layout, so the list is measured and laid
        // out at a fixed 480 by 800 pixels before row 0 is looked up; without this the lookup
        // would find no holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    @Test
    public void userInvitesAContactFromTheAddressBook() throws Exception {
        long n = System.nanoTime();
        // The nano time makes the email and the phone numbers differ from run to run; n % 10000000
        // keeps seven digits, zero-padded by %07d, so n ending in 0042917 gives +15550042917.
        String friend = "friend." + n + "@example.com", ivyPhone = String.format("+1555%07d", n % 10000000);
        // Registering the email contact on the server is what later makes the app treat him as an
        // existing user.
        call(friend, "POST", "/users/register/", "name=" + enc("Reggie Friend"));
        phoneContacts(new Object[][]{{1L, ivyPhone, "Ivy Invitee"}, {3L, String.format("+1666%07d", n % 10000000), "Olive Other"}},
                new Object[][]{{2L, friend, "Reggie Friend"}});
        AlbumDataSource ds = registeredSelf();
        // The start syncs the phone's contacts into the app, as it does while the app has none.
        Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        // Three contacts come in: two from the phone rows and one from the email row.
        waitFor(() -> ds.getAllContacts().size() == 3);

        Intent fromMenu = new Intent(app, InviteToHindSitesActivity.class).putExtra("callingActivity", InviteToHindSitesActivity.callingNewUser);
        InviteToHindSitesActivity screen = Robolectric.buildActivity(InviteToHindSitesActivity.class, fromMenu).setup().get();
        // The list is counted only after the server has marked the friend as a user, and it then
        // shows two entries.
        waitFor(() -> ds.isGoogleUserPresent(friend));
        RecyclerView list = screen.findViewById(R.id.contactList);
        assertEquals(2, list.getAdapter().getItemCount());

        // Lets main-thread tasks queued up to 100 ms ahead run before the toolbar menu is read for
        // the search view.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        SearchView search = (SearchView) ((Toolbar) screen.findViewById(R.id.tool_bar)).getMenu().findItem(R.id.search).getActionView();
        search.setQuery("Ivy", false);
        // Setting the query filters the list at once, leaving only the contact that matches "Ivy".
        assertEquals(1, list.getAdapter().getItemCount());
        Button invite = firstRow(list).findViewById(R.id.inviteUser);
        invite.performClick();
        // The invite goes to the server in the background, so the test polls until the stored
        // contact's type becomes 1.
        waitFor(() -> ds.searchContacts("Ivy").get(0).getType() == 1);
        assertEquals("INVITED", invite.getText().toString());
        // The server records the invitation with the phone number, the contact's name and the
        // inviting account's email.
        assertTrue(server.invitations().contains("invitetohindsites phone_number=" + ivyPhone + " name=Ivy Invitee by=" + EMAIL));
    }

    @Test
    public void bannerNamesAllFourPeopleAlreadyOnTheAppWithNoneLeftOver() throws Exception {
        AlbumDataSource ds = registeredSelf();
        ds.insertUser("Anna Able", "anna." + System.nanoTime() + "@example.com", null, "", 1, 0);
        ds.insertUser("Ben Brook", "ben." + System.nanoTime() + "@example.com", null, "", 1, 0);
        ds.insertUser("Cara Cole", "cara." + System.nanoTime() + "@example.com", null, "", 1, 0);
        // The three inserted users plus the registered self make four, and the self appears in the
        // banner as Phone User.
        assertEquals(4, ds.getUsers().size());

        Intent fromMenu = new Intent(app, InviteToHindSitesActivity.class).putExtra("callingActivity", InviteToHindSitesActivity.callingNewUser);
        InviteToHindSitesActivity screen = Robolectric.buildActivity(InviteToHindSitesActivity.class, fromMenu).setup().get();
        // Runs main-thread work queued up to one second ahead so the banner text is filled in.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TextView banner = screen.findViewById(R.id.registeredText);
        // The banner names all four users in alphabetical order, joined by commas, with none left
        // out.
        assertEquals("Anna Able, Ben Brook, Cara Cole, Phone User are already on HindSites. Invite more!", banner.getText().toString());
    }
}
