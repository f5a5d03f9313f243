/*
 * Drives the people screens end to end under Robolectric. Other accounts are set up by calling the
 * server directly through call(). The signed-in user's own screens are then built, tapped and
 * read, and each result is checked on screen and through the server's own endpoints. Screens are
 * chained with open(), which takes the intent the previous screen started and builds that
 * activity, while waitFor() holds each check until the asynchronous load or request has shown up.
 * The contacts test installs the nested PhoneContactsProvider under the contacts authority before
 * any screen reads the phonebook.
 */
package com.selletix.ui.activity;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selletix.AppTestBase;
import com.selletix.db.AlbumDataSource;
import com.selletix.hindsites.MainActivity;
import com.selletix.hindsites.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** People: profiles, editing one's own, follow and unfollow, followers and following, sharing a profile, contacts on the app. */
public class PeopleTest extends AppTestBase {

    /**
     * The other user has one public and one private album and follows the signed-in user. The
     * other profile must therefore count only the public album, one following and zero followers.
     * Counters read as the number, a newline, then the label.
     */
    @Test
    public void viewOwnProfileAndAnotherUsersPublicProfile() throws Exception {
        String vera = "vera.view@example.com";
        register(EMAIL, "Phone User");
        register(vera, "Vera View");
        call(vera, "POST", "/albums", "name=" + enc("Coast Walk") + "&is_public=1");
        call(vera, "POST", "/albums", "name=" + enc("Family Only") + "&is_public=0");
        call(vera, "POST", "/users/follow", "email=" + enc(EMAIL));

        MainActivity main = mainScreen();
        main.onOptionsItemSelected(new RoboMenuItem(R.id.edit_profile));
        ProfileActivity own = open(ProfileActivity.class, main);
        assertEquals("Phone User", text(own, R.id.user_name));
        assertEquals(EMAIL, text(own, R.id.userEmailTextView));
        // The own followers counter is compared only by its number prefix, taken from the server's
        // public profile info, so the singular or plural label does not matter here.
        int myFollowers = user(EMAIL, "/users/publicprofileinfo").getInt("number_of_followers");
        waitFor(() -> text(own, R.id.followers).startsWith(myFollowers + "\n"));

        ProfileActivity other = profileOf(vera);
        // Both conditions are awaited together because the album list and the counters arrive from
        // the server and may fill in at different moments.
        waitFor(() -> "Public Albums (1)".equals(text(other, R.id.albumsTitle)) && "1\nFollowing".equals(text(other, R.id.following)));
        assertEquals("Vera View", text(other, R.id.user_name));
        assertEquals("1\nAlbum", text(other, R.id.albums));
        assertEquals("0\nFollowers", text(other, R.id.followers));
        assertEquals("Coast Walk", text(row(other.findViewById(R.id.albumList), 0), R.id.albumName));
    }

    @Test
    public void editOwnNamePhotoAndCover() throws Exception {
        mountStorage();
        MainActivity main = mainScreen();
        main.onOptionsItemSelected(new RoboMenuItem(R.id.edit_profile));
        ProfileActivity own = open(ProfileActivity.class, main);
        // Snapshot of the server record before any edit. The photo checks below wait until each
        // URL differs from it, so a photo that was already there does not break them.
        JSONObject before = user(EMAIL, "/users/getuser");

        // An empty name is refused: a generic error toast appears and the shown name stays as it
        // was. Only then is a valid rename saved to both the screen and the server.
        rename(own, "");
        waitFor(() -> app.getString(R.string.toast_oops_generic).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Phone User", text(own, R.id.user_name));
        rename(own, "Paula Phone");
        waitFor(() -> "Paula Phone".equals(text(own, R.id.user_name)));
        assertEquals("Paula Phone", user(EMAIL, "/users/getuser").getString("name"));

        // Tapping the avatar must start a chooser for request code 2, and tapping the cover must
        // start one for code 4; pick checks both and answers with a generated JPEG.
        own.findViewById(R.id.login_profile_image).performClick();
        pick(own, 2, "face.jpg");
        waitFor(() -> !before.optString("profile_photo_url").equals(user(EMAIL, "/users/getuser").optString("profile_photo_url")));
        own.findViewById(R.id.user_cover_photo).performClick();
        pick(own, 4, "cover.jpg");
        waitFor(() -> !before.optString("cover_photo_url").equals(user(EMAIL, "/users/getuser").optString("cover_photo_url")));
    }

    @Test
    public void followThenUnfollowFromAProfile() throws Exception {
        String fred = "fred.follow@example.com";
        register(fred, "Fred Follow");
        registeredSelf();
        ProfileActivity profile = profileOf(fred);
        Button follow = profile.findViewById(R.id.followButton);
        // The follow button stays hidden until the profile has loaded, so its visibility signals
        // that the relation state is known.
        waitFor(() -> follow.getVisibility() == View.VISIBLE);
        assertEquals("FOLLOW", follow.getText().toString());
        follow.performClick();
        // After the tap the counter turns to one with the singular label and the button reads
        // FOLLOWING. The server's follower list for the other user then names the signed-in user.
        waitFor(() -> "1\nFollower".equals(text(profile, R.id.followers)));
        assertEquals("FOLLOWING", follow.getText().toString());
        assertTrue(call(fred, "GET", "/users/followers?email=" + enc(fred), null).contains(EMAIL));

        // A fresh screen must read FOLLOWING from the server, not from the earlier screen's state.
        // Unfollowing asks for confirmation first, then the counter shows zero with the plural
        // label.
        ProfileActivity again = profileOf(fred);
        Button following = again.findViewById(R.id.followButton);
        waitFor(() -> "FOLLOWING".equals(following.getText().toString()));
        following.performClick();
        confirm();
        waitFor(() -> "0\nFollowers".equals(text(again, R.id.followers)));
        assertEquals("FOLLOW", following.getText().toString());
        assertFalse(call(fred, "GET", "/users/followers?email=" + enc(fred), null).contains(EMAIL));
    }

    @Test
    public void seeFollowersAndFollowingOfAProfile() throws Exception {
        String lena = "lena.lists@example.com", fan = "fanny.fan@example.com";
        register(lena, "Lena Lists");
        register(fan, "Fanny Fan");
        // A third account follows the profile owner, so the owner has one follower and follows
        // nobody.
        call(fan, "POST", "/users/follow", "email=" + enc(lena));
        registeredSelf();
        ProfileActivity profile = profileOf(lena);
        waitFor(() -> "1\nFollower".equals(text(profile, R.id.followers)));

        profile.findViewById(R.id.followers).performClick();
        ShowFollowersActivity followers = open(ShowFollowersActivity.class, profile);
        View fanRow = row(followers.findViewById(R.id.viewers), 0);
        assertEquals("Followers (1)", ((Toolbar) followers.findViewById(R.id.tool_bar)).getTitle().toString());
        assertEquals("Fanny Fan", text(fanRow, R.id.userName));
        // Tapping a follower row starts a screen whose email extra names that follower.
        fanRow.performClick();
        assertEquals(fan, nextStarted(followers).getStringExtra("email"));

        profile.findViewById(R.id.following).performClick();
        ShowFollowingActivity following = open(ShowFollowingActivity.class, profile);
        Toolbar bar = following.findViewById(R.id.tool_bar);
        // The following title is awaited because the empty list loads asynchronously; with zero
        // entries the message panel is shown instead.
        waitFor(() -> "Following (0)".equals(String.valueOf(bar.getTitle())));
        assertEquals(View.VISIBLE, following.findViewById(R.id.message).getVisibility());
        assertEquals(" Not following anyone", text(following, R.id.messageText));
    }

    @Test
    public void shareAProfileToAnApp() throws Exception {
        String sam = "sam.share@example.com";
        register(sam, "Sam Share");
        registeredSelf();
        // A fake app answering text shares is registered with the package manager so the share
        // dialog has an entry to list and start.
        ResolveInfo chat = new ResolveInfo();
        chat.activityInfo = new ActivityInfo();
        chat.activityInfo.packageName = "com.example.chat";
        chat.activityInfo.name = "com.example.chat.ShareActivity";
        chat.activityInfo.applicationInfo = new ApplicationInfo();
        chat.activityInfo.applicationInfo.packageName = "com.example.chat";
        chat.nonLocalizedLabel = "Chat";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/*"), chat);

        ProfileActivity profile = profileOf(sam);
        waitFor(() -> "Sam Share".equals(text(profile, R.id.user_name)));
        profile.onOptionsItemSelected(new RoboMenuItem(R.id.action_share_profile));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        View chatRow = row(ShadowDialog.getLatestDialog().findViewById(R.id.appList), 0);
        assertEquals("Chat", text(chatRow, R.id.appName));
        chatRow.performClick();
        Intent sent = nextStarted(profile);
        assertEquals("com.example.chat", sent.getComponent().getPackageName());
        // The shared text is the profile link: the server's key for the user, followed by a slug
        // of the name, lower-cased with words joined by a hyphen, as with the two-word name here.
        assertEquals("http://pictorama.example/users/" + user(sam, "/users/getuser").getString("key") + "/sam-share",
                sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aSharedProfileLinkOpensThatProfile() throws Exception {
        String lia = "lia.link@example.com";
        register(lia, "Lia Link");
        registeredSelf();
        Intent view = new Intent(Intent.ACTION_VIEW, profileLink(lia, "lia-link"));
        // The view intent must resolve to the splash screen, which then opens the profile with the
        // linked email as its extra.
        assertEquals(SplashActivity.class.getName(), app.getPackageManager().resolveActivity(view, 0).activityInfo.name);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, view).setup().get();
        assertEquals(lia, open(ProfileActivity.class, splash).getIntent().getStringExtra("email"));
    }

    @Test
    public void aProfileLinkMetBeforeSignUpFollowsThatUserAfterIt() throws Exception {
        String tom = "tom.link@example.com";
        register(tom, "Tom Link");
        // The link arrives before the signed-in user exists, so the splash sends to the login
        // screen. The test expects the link to survive sign-up: afterwards the suggestions
        // screen's Next opens the linked profile, and the user ends up following that account.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_VIEW, profileLink(tom, "tom-link"))).setup().get();
        waitFor(() -> { Intent next = nextStarted(splash); return next != null && next.getComponent().getClassName().equals(UserLoginActivity.class.getName()); });
        registeredSelf(); // signed up; the sign-up hands over to the suggestions
        // The suggestions screen is built directly, carrying the album-flow constant as its
        // calling-activity extra.
        ShowPublicUsersActivity suggestions = Robolectric.buildActivity(ShowPublicUsersActivity.class,
                new Intent(app, ShowPublicUsersActivity.class).putExtra("callingActivity", InviteToHindSitesActivity.callingAlbumFlow)).setup().get();
        suggestions.onOptionsItemSelected(new RoboMenuItem(R.id.next));
        assertEquals(tom, open(ProfileActivity.class, suggestions).getIntent().getStringExtra("email"));
        assertTrue(following().contains(tom));
    }

    private static Uri profileLink(String email, String slug) throws Exception {
        // Builds the link a shared profile carries: the user's server key, fetched through
        // getuser, then the given slug.
        return Uri.parse("http://pictorama.example/users/" + user(email, "/users/getuser").getString("key") + "/" + slug);
    }

    @Test
    public void contactsOnTheAppCanBeFollowedAndUnfollowed() throws Exception {
        String connie = "connie.contact@example.com";
        // The contact is registered with a number written with spaces, while the phonebook stores
        // it with brackets and a dash. The server check must treat both forms as the same number
        // for the row to appear.
        call(connie, "POST", "/users/register", "name=" + enc("Connie Contact") + "&phone_number=" + enc("+1 555 010 4477"));
        // Installs the fake contacts provider under the platform authority; without it the
        // phonebook reads below would find no provider.
        Robolectric.setupContentProvider(PhoneContactsProvider.class, ContactsContract.AUTHORITY);
        MainActivity main = mainScreen();
        main.onOptionsItemSelected(new RoboMenuItem(R.id.show_contacts));
        ContactsActivity contacts = open(ContactsActivity.class, main);
        RecyclerView list = contacts.findViewById(R.id.contactList);
        // With no phonebook contacts yet, the list holds only the invite row.
        assertEquals("Invite more Contacts from Phonebook", text(row(list, 0), R.id.inviteContacts));

        // A contact saved on the phone; refresh rescans the phone's contacts, then a pull checks them with the server.
        long raw = ContentUris.parseId(app.getContentResolver().insert(ContactsContract.RawContacts.CONTENT_URI, new ContentValues()));
        addData(raw, StructuredName.CONTENT_ITEM_TYPE, StructuredName.DISPLAY_NAME, "Connie");
        addData(raw, Phone.CONTENT_ITEM_TYPE, Phone.NUMBER, "+1 (555) 010-4477");
        contacts.onOptionsItemSelected(new RoboMenuItem(R.id.action_refresh));
        AlbumDataSource ds = AlbumDataSource.getInstance(app);
        // Waits until the rescan has stored the phone contact in the local database before the
        // pull runs.
        waitFor(() -> !ds.getPhoneContactItems().isEmpty());
        // The swipe layout's listener is read from its private field so the pull can be fired
        // without a touch gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(contacts.findViewById(R.id.swipe_container))).onRefresh();
        // Two items: the matched contact first, then the invite row at the end.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        View connieRow = row(list, 0);
        assertEquals("Connie Contact", text(connieRow, R.id.userName));

        Button follow = connieRow.findViewById(R.id.followUser);
        follow.performClick();
        waitFor(() -> following().contains(connie) && ds.isUserFollowed(connie)); // the server, then the app's answer
        assertEquals("FOLLOWING", follow.getText().toString());
        // Unfollowing a contact also goes through the confirmation dialog.
        follow.performClick();
        confirm();
        waitFor(() -> !following().contains(connie));
        assertEquals("FOLLOW", follow.getText().toString());

        row(list, 1).findViewById(R.id.inviteContacts).performClick();
        assertEquals(InviteToHindSitesActivity.class.getName(), nextStarted(contacts).getComponent().getClassName());
    }

    // --- steps as the user takes them ---

    private MainActivity mainScreen() throws Exception {
        // Registers the signed-in user before the main screen is created, so the screen starts
        // with that account.
        registeredSelf();
        return Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
    }

    /** ProfileActivity as FileUtils.openUserProfile opens it from a name, a search result or a notification. */
    private ProfileActivity profileOf(String email) {
        // The email is the only extra and tells the screen whose profile to load.
        Bundle extras = new Bundle();
        extras.putString("email", email);
        return Robolectric.buildActivity(ProfileActivity.class, new Intent(app, ProfileActivity.class).putExtras(extras)).setup().get();
    }

    /** Starts the screen of the given type that the previous one started, as Android would. */
    private static <T extends Activity> T open(Class<T> type, Activity from) {
        // A one-element array carries the match out of the lambda, which can only capture
        // effectively final locals. Each pass of waitFor drains the intents started by from until
        // one names the requested class; intents for other screens are dropped, not put back.
        Intent[] next = new Intent[1];
        waitFor(() -> {
            for (Intent started; next[0] == null && (started = nextStarted(from)) != null; ) {
                if (type.getName().equals(started.getComponent().getClassName())) next[0] = started;
            }
            return next[0] != null;
        });
        // The matching intent is replayed into a new activity of that type, which setup takes
        // through create, start and resume.
        return Robolectric.buildActivity(type, next[0]).setup().get();
    }

    private static void rename(ProfileActivity profile, String name) {
        // Tapping the name opens the rename dialog; the text is written into its field and the
        // positive button saves it.
        profile.findViewById(R.id.user_name).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.nameEditText)).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Answers the image picker the screen started for this request code with a photo. */
    private static void pick(Activity activity, int requestCode, String photo) throws Exception {
        // Takes the next activity started for result and fails unless it used this request code
        // and is a chooser. It then hands back RESULT_OK with a file URI of a blue JPEG.
        org.robolectric.shadows.ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(requestCode, picker.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, picker.intent.getAction());
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(jpeg(photo, Color.BLUE))));
    }

    /**
     * Presses the positive button of the dialog that appeared last, which is how unfollow
     * confirmations are accepted.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private void addData(long raw, String mimeType, String column, String value) {
        // Adds one data row to a raw contact, as the phonebook stores a name or a number. The row
        // links by raw contact id, and its mime type tells the provider's views which kind of row
        // it is.
        ContentValues values = new ContentValues();
        values.put(Data.RAW_CONTACT_ID, raw);
        values.put(Data.MIMETYPE, mimeType);
        values.put(column, value);
        app.getContentResolver().insert(Data.CONTENT_URI, values);
    }

    // --- what the user and the server see ---

    private static String text(Object parent, int id) {
        // Accepts either an activity or a view as the parent to search; the found view must be a
        // TextView or the cast fails.
        View view = parent instanceof Activity ? ((Activity) parent).findViewById(id) : ((View) parent).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    private static View row(RecyclerView list, int position) {
        // Waits until the list has bound a holder at that adapter position, since rows exist only
        // after the adapter has data and layout has run.
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void register(String email, String name) throws Exception {
        // Creates a server account for the email with the given display name, which a test needs
        // before it can act as that user.
        call(email, "POST", "/users/register", "name=" + enc(name));
    }

    private static JSONObject user(String email, String path) {
        try {
            // The response is parsed as JSON from its fifth character on, skipping the first four.
            // Checked exceptions are rethrown unchecked so the helper can run inside waitFor
            // conditions.
            return new JSONObject(call(email, "GET", path + "?email=" + enc(email), null).substring(4));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static String following() {
        try {
            // Returns the raw text listing whom the signed-in user follows, so callers test
            // membership with contains.
            return call(EMAIL, "GET", "/users/following?email=" + enc(EMAIL), null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** The phone's contacts provider (Robolectric has none): raw contacts and their data rows, read through the phone and email views. */
    public static class PhoneContactsProvider extends ContentProvider {
        /**
         * Every inserted data row in insertion order; a row's position plus one is the id its
         * insert returned.
         */
        private final List<ContentValues> data = new ArrayList<>();
        /**
         * Counter behind raw contact ids; the first raw contact gets 1.
         */
        private long rawContacts;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // A raw contact stores nothing and only takes the next id. Any other URI stores a copy
            // of the values as a data row.
            if (uri.equals(ContactsContract.RawContacts.CONTENT_URI)) return ContentUris.withAppendedId(uri, ++rawContacts);
            data.add(new ContentValues(values));
            return ContentUris.withAppendedId(uri, data.size());
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The phone and email URIs each select rows of their own mime type. Rows follow the
            // caller's column order, so the projection must be non-null. CONTACT_ID is answered
            // with the raw contact id, so each raw contact stands as its own contact, and
            // DISPLAY_NAME comes from the same raw contact's name row. For example, raw contact 1
            // with a name row and a number row, queried by the phone URI for contact id, display
            // name and number, gives one row: 1, the stored name, the stored number.
            String mimeType = uri.equals(Phone.CONTENT_URI) ? Phone.CONTENT_ITEM_TYPE : uri.equals(Email.CONTENT_URI) ? Email.CONTENT_ITEM_TYPE : "";
            MatrixCursor cursor = new MatrixCursor(projection);
            for (ContentValues row : data) {
                if (!mimeType.equals(row.getAsString(Data.MIMETYPE))) continue;
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    values[i] = Data.CONTACT_ID.equals(projection[i]) ? row.get(Data.RAW_CONTACT_ID)
                            : Data.DISPLAY_NAME.equals(projection[i]) ? nameOf(row.getAsLong(Data.RAW_CONTACT_ID)) : row.get(projection[i]);
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        /**
         * Returns the display name of the first name row for that raw contact, or null when it has
         * none.
         */
        private String nameOf(long raw) {
            for (ContentValues row : data) {
                if (row.getAsLong(Data.RAW_CONTACT_ID) == raw && StructuredName.CONTENT_ITEM_TYPE.equals(row.getAsString(Data.MIMETYPE))) {
                    return row.getAsString(StructuredName.DISPLAY_NAME);
                }
            }
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
