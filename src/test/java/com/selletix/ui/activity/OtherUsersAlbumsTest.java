/*
 * Runs two sides against the server. Helpers such as signUp, album and elevenAlbums act as a
 * second user over HTTP to create albums and photos, and the phone app, built with Robolectric,
 * then loads them. Server setup has to come before a screen is built, since screens fetch their
 * data on start. Results arrive later, so checks poll with waitFor, and started picks out the
 * screen that a click opened. Tests that change the default time zone depend on deviceZone to
 * reset it after each test.
 */
package com.selletix.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.selletix.AppTestBase;
import com.selletix.hindsites.MainActivity;
import com.selletix.hindsites.R;
import com.selletix.restful.model.Photo;
import com.selletix.ui.album.FeedFragment;
import com.selletix.ui.album.SinglePhotoFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Jobs on other users' albums and photos: the photo feed, Discover, an album, its info, its photos full screen, likes, comments. */
public class OtherUsersAlbumsTest extends AppTestBase {

    // ---- the second user, acting through the server's HTTP API

    private static void signUp(String email, String name) throws Exception {
        // Fails the test unless the server answers registration with status 200.
        assertTrue(call(email, "POST", "/users/register/", "name=" + enc(name)).startsWith("200"));
    }

    /** A new album of the user with one photo per caption (taken an hour apart); returns the album key and the photo keys. */
    private static String[] album(String email, String name, boolean isPublic, String... captions) throws Exception {
        // Slot 0 holds the album key, and slot i+1 holds the photo made from caption i. For
        // example, captions c1 and c2 give keys album, c1's photo, c2's photo.
        String[] keys = new String[captions.length + 1];
        // The description is always About plus the name, which the info tests expect back.
        // is_public is sent as 1 or 0.
        keys[0] = key(call(email, "POST", "/albums/", "name=" + enc(name) + "&description=" + enc("About " + name)
                + "&is_public=" + (isPublic ? 1 : 0)));
        for (int i = 0; i < captions.length; i++) {
            Map<String, Object> parts = new LinkedHashMap<>();
            parts.put("album", keys[0]);
            parts.put("caption", captions[i]);
            // The hour is 1 followed by the index, so the first photo is taken at 10:00 and the
            // second at 11:00.
            parts.put("clicked_time_local", "2026-05-01 1" + i + ":00:00");
            // Each photo is a solid blue JPEG named after its caption.
            parts.put("photo", jpeg(captions[i] + ".jpg", Color.BLUE));
            keys[i + 1] = key(multipart(email, "/photos/", parts));
        }
        return keys;
    }

    /** Ten public albums of the user, each with a photo, a second after an eleventh one, so they fill the first feed page. */
    private static void elevenAlbums(String email, String prefix) throws Exception {
        // The oldest album is made first, then the thread sleeps 1.1 s, so this album's time is
        // more than a second earlier than each of the ten that follow.
        album(email, prefix + " Oldest", true, prefix + "-old");
        Thread.sleep(1100);
        // Albums 1 to 10 are made in order. Newest first, a feed shows 10 down to 1 on its first
        // page and Oldest after them, as the feed tests assert.
        for (int i = 1; i <= 10; i++) album(email, prefix + " " + i, true, prefix + i);
    }

    private static String key(String reply) {
        // The whole reply is used as the assertion message, so a failed call shows what the server
        // said.
        assertTrue(reply, reply.startsWith("200"));
        // The body after the four-character 200 prefix is parsed as JSON, and its key field is
        // returned.
        return JsonParser.parseString(reply.substring(4)).getAsJsonObject().get("key").getAsString();
    }

    /**
     * Rethrows any failure unchecked, so the waitFor conditions below can call the server without
     * declaring exceptions.
     */
    private static String get(String email, String path) {
        try {
            return call(email, "GET", path, null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    // ---- the phone

    /** The next activity the app starts of the given class, or with the given action. */
    private static Intent started(Activity any, String screen) {
        // A one-element array lets the lambda hand the matching intent back, since a lambda can
        // only capture effectively final locals.
        Intent[] next = new Intent[1];
        // Each poll takes the next started intent and matches it by action or by component class
        // name. The null check covers implicit intents such as the share chooser, which have no
        // component.
        waitFor(() -> (next[0] = nextStarted(any)) != null && (screen.equals(next[0].getAction())
                || next[0].getComponent() != null && screen.equals(next[0].getComponent().getClassName())));
        return next[0];
    }

    private static void idle(long millis) {
        // Advances the main looper by the given time, running the posted tasks that fall due
        // within it.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The row at the position, scrolled into view. */
    private static View row(RecyclerView list, int position) {
        // A row scrolled to is not bound at once, so the view holder is polled until it exists.
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Pulls the list down once it may be pulled (a page load in progress turns pulling off). */
    private static void pullToRefresh(SwipeRefreshLayout swipe) {
        // Touch gestures are not simulated; instead this waits until pulling is enabled and the
        // private mListener field is set, then calls onRefresh directly.
        waitFor(() -> swipe.isEnabled() && ReflectionHelpers.getField(swipe, "mListener") != null);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
    }

    /** Opens the album as a feed card's album name does, and the album screen that the loading screen hands over to. */
    private FeedAlbumActivity openAlbum(String key, String name) throws Exception {
        // The phone user is registered on the server as well as locally, so likes and comments can
        // carry its name.
        signUp(EMAIL, "Phone User");
        registeredSelf();
        Intent intent = new Intent(app, GetAlbumBlobActivity.class).putExtra("albumID", key).putExtra("albumName", name);
        GetAlbumBlobActivity loading = Robolectric.buildActivity(GetAlbumBlobActivity.class, intent).setup().get();
        // The loading screen hands over to the album screen and must finish itself. That handover
        // intent is used to build the album screen.
        Intent next = started(loading, FeedAlbumActivity.class.getName());
        assertTrue(loading.isFinishing());
        return Robolectric.buildActivity(FeedAlbumActivity.class, next).setup().get();
    }

    @org.junit.After
    public void deviceZone() {
        // A null default restores the platform zone, so a zone set by one test does not carry into
        // the next.
        java.util.TimeZone.setDefault(null);
    }

    @Test
    public void photoFeedShowsFollowedPostsLoadsOlderOnScrollRefreshesAndOpensCards() throws Exception {
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("America/New_York")); // a phone not set to UTC
        String bea = "bea.feed@example.com";
        signUp(bea, "Bea");
        elevenAlbums(bea, "Bea Trip");
        // The phone user follows Bea on the server; the photo feed is built from followed users'
        // posts.
        call(EMAIL, "POST", "/users/follow/", "email=" + enc(bea));
        registeredSelf();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.main_tabs)).getTabAt(1).select();
        RecyclerView feed = main.findViewById(R.id.feed_card_list);
        // At least ten cards means the first page has arrived.
        waitFor(() -> feed.getAdapter() != null && feed.getAdapter().getItemCount() >= 10);
        assertEquals("Bea posted 1 photo to album Bea Trip 10", text(row(feed, 0), R.id.feed_content));
        // scrolling to the last card loads the next, older page
        assertEquals("Bea posted 1 photo to album Bea Trip 1", text(row(feed, 9), R.id.feed_content));
        // Scrolling to row 9, the last card of the first page, triggers the load of the next,
        // older page with the Oldest album.
        waitFor(() -> feed.getAdapter().getItemCount() > 10);
        assertEquals("Bea posted 1 photo to album Bea Trip Oldest", text(row(feed, 10), R.id.feed_content));

        // This album is made after the feed has loaded, so only the refresh can bring it to the
        // top.
        album(bea, "Bea Fresh", true, "fresh");
        pullToRefresh((SwipeRefreshLayout) feed.getParent());
        waitFor(() -> text(row(feed, 0), R.id.feed_content).endsWith("Bea Fresh"));

        View card = row(feed, 0);
        TextView content = card.findViewById(R.id.feed_content);
        ((Spanned) content.getText()).getSpans(0, 3, ClickableSpan.class)[0].onClick(content);
        assertEquals(bea, started(main, ProfileActivity.class.getName()).getStringExtra("email"));
        ((Spanned) content.getText()).getSpans(content.length() - 2, content.length(), ClickableSpan.class)[0].onClick(content);
        assertEquals("Bea Fresh", started(main, GetAlbumBlobActivity.class.getName()).getStringExtra("albumName"));
        // The card's first photo opens the full-screen carousel, titled 1 of 1 because the album
        // has one photo.
        card.findViewById(R.id.photo1).performClick();
        FeedCarouselActivity photo = Robolectric.buildActivity(FeedCarouselActivity.class,
                started(main, FeedCarouselActivity.class.getName())).setup().get();
        assertEquals("1 of 1", photo.getSupportActionBar().getTitle());
        photo.onOptionsItemSelected(new RoboMenuItem(R.id.action_share));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The first fragment is the photo page. Its caption arrives later than the poster's name,
        // hence the wait.
        View page = photo.getSupportFragmentManager().getFragments().get(0).getView();
        assertEquals("Bea", text(page, R.id.clickedByTextView));
        waitFor(() -> "fresh".equals(text(page, R.id.captionTextView)));
    }

    @Test
    public void emptyPhotoFeedShowsItsMessage() throws Exception {
        // The user is stored only locally and follows nobody, so the feed has nothing to show.
        com.selletix.db.AlbumDataSource ds = com.selletix.db.AlbumDataSource.getInstance(app); // signed up as one who follows nobody
        ds.open();
        ds.insertUser("Nobody", "follows.nobody@example.com", null, "", 1, 0);
        ds.saveRegisteredEmail("follows.nobody@example.com");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment feed = null;
        // The feed fragment is found by its type among the main screen's fragments.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof FeedFragment) feed = f;
        View message = feed.getView().findViewById(R.id.message);
        waitFor(() -> message.getVisibility() == View.VISIBLE);
    }

    @Test
    public void discoverShowsPublicPostsAndPeopleRefreshesAndLoadsMore() throws Exception {
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("Asia/Kolkata"));
        String dee = "dee.discover@example.com";
        Map<String, Object> profile = new LinkedHashMap<>();
        profile.put("name", "Aabel Dee");
        profile.put("profile_photo", jpeg("dee.jpg", Color.RED)); // people with a photo are suggested first
        // Registration sends the profile photo as a multipart part along with the name.
        assertTrue(multipart(dee, "/users/register/", profile).startsWith("200"));
        elevenAlbums(dee, "Dee Walk");
        // The phone user follows nobody, so Discover's posts come from public albums.
        signUp(EMAIL, "Phone User");
        registeredSelf();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_discover));
        DiscoverActivity discover = Robolectric.buildActivity(DiscoverActivity.class,
                started(main, DiscoverActivity.class.getName())).setup().get();
        RecyclerView posts = discover.findViewById(R.id.discoverCardList);
        waitFor(() -> posts.getAdapter() != null && posts.getAdapter().getItemCount() >= 10);
        assertEquals("Aabel Dee posted 1 photo to album Dee Walk 10", text(row(posts, 0), R.id.feed_content));
        RecyclerView people = discover.findViewById(R.id.usersToFollowList);
        waitFor(() -> people.getAdapter() != null);
        // The suggested person's row shows only the first name.
        assertEquals("Aabel", text(row(people, 0), R.id.name));
        discover.findViewById(R.id.showAllUsers).performClick();
        // Show all opens the full list of public users.
        started(discover, ShowPublicUsersActivity.class.getName());

        posts.scrollBy(0, 100000); // scrolling to the last card loads older posts,
        posts.scrollBy(0, -1); // and the finger still moves while that page loads
        // At least eleven posts means the older page has been appended.
        waitFor(() -> posts.getAdapter().getItemCount() > 10);
        assertEquals("Aabel Dee posted 1 photo to album Dee Walk Oldest", text(row(posts, 10), R.id.feed_content));
        Thread.sleep(1000); // a second load of the same page, if one started, has time to land
        java.util.Set<String> shown = new java.util.HashSet<>();
        // Collects every post text into a set. The set is smaller than the item count if a second
        // load of the same page added repeats.
        for (int i = 0; i < posts.getAdapter().getItemCount(); i++) shown.add(text(row(posts, i), R.id.feed_content));
        assertEquals("no post shows twice", posts.getAdapter().getItemCount(), shown.size());

        album(dee, "Dee Fresh", true, "dee-fresh");
        pullToRefresh(discover.findViewById(R.id.swipe_container));
        waitFor(() -> text(row(posts, 0), R.id.feed_content).endsWith("Dee Fresh"));
    }

    @Test
    public void someoneElsesAlbumOpensWithGalleryAndStoryAndAForbiddenOneSaysSo() throws Exception {
        String cara = "cara.album@example.com";
        signUp(cara, "Cara");
        // keys[0] is the album, keys[1] and keys[2] are its two photos.
        String[] keys = album(cara, "Cara Coast", true, "c1", "c2");
        FeedAlbumActivity album = openAlbum(keys[0], "Cara Coast");
        assertEquals("Cara Coast", album.getSupportActionBar().getTitle());
        RecyclerView gallery = album.findViewById(R.id.image_gallery);
        // Both the gallery grid and the story list show the album's two photos.
        waitFor(() -> gallery.getAdapter() != null && gallery.getAdapter().getItemCount() == 2);
        RecyclerView story = album.findViewById(R.id.photoList);
        waitFor(() -> story.getAdapter() != null && story.getAdapter().getItemCount() == 2);

        // The album is private, so the phone user is refused and the forbidden panel appears.
        String[] secret = album(cara, "Cara Secret", false, "s1");
        Intent intent = new Intent(app, GetAlbumBlobActivity.class).putExtra("albumID", secret[0]).putExtra("albumName", "Cara Secret");
        GetAlbumBlobActivity loading = Robolectric.buildActivity(GetAlbumBlobActivity.class, intent).setup().get();
        waitFor(() -> loading.findViewById(R.id.forbiddenPanel).getVisibility() == View.VISIBLE);

        // The same intent is reused with a key the server doesn't know, which ends on the retry
        // panel.
        intent.putExtra("albumID", "no-such-album");
        GetAlbumBlobActivity failed = Robolectric.buildActivity(GetAlbumBlobActivity.class, intent).setup().get();
        waitFor(() -> failed.findViewById(R.id.retryPanel).getVisibility() == View.VISIBLE);
        // Retry shows the loading panel at once. The album still fails, so the retry panel comes
        // back.
        failed.findViewById(R.id.retryButton).performClick();
        assertEquals(View.VISIBLE, failed.findViewById(R.id.loadingPanel).getVisibility());
        waitFor(() -> failed.findViewById(R.id.retryPanel).getVisibility() == View.VISIBLE);
    }

    @Test
    public void albumInfoShowsNameDescriptionContributorsAndShares() throws Exception {
        String eve = "eve.info@example.com";
        signUp(eve, "Eve");
        String[] keys = album(eve, "Eve Hills", true, "e1");
        FeedAlbumActivity album = openAlbum(keys[0], "Eve Hills");
        // The album's info button opens its info screen.
        album.findViewById(R.id.albumInfo).performClick();
        FeedAlbumInfoActivity info = Robolectric.buildActivity(FeedAlbumInfoActivity.class,
                started(album, FeedAlbumInfoActivity.class.getName())).setup().get();
        // The info screen fills in after its server call, so the album name is polled first.
        waitFor(() -> "Eve Hills".equals(text(info.getWindow().getDecorView(), R.id.albumName)));
        assertEquals("About Eve Hills", text(info.getWindow().getDecorView(), R.id.albumDescription));
        // The only contributor is the owner, so the count reads 1 of 20.
        assertEquals("1 of 20", text(info.getWindow().getDecorView(), R.id.contributorCountText));
        assertEquals("Eve", text(row(info.findViewById(R.id.contributorList), 0), R.id.userName));
        info.findViewById(R.id.shareAlbum).performClick();
        // Share passes the album's server key as serverAlbumID.
        assertEquals(keys[0], started(info, ShareServerAlbumActivity.class.getName()).getStringExtra("serverAlbumID"));
    }

    @Test
    public void albumPhotosFullScreenSwipeShowDetailsAndShareALink() throws Exception {
        String finn = "finn.photos@example.com";
        signUp(finn, "Finn");
        String[] keys = album(finn, "Finn Sea", true, "wave", "shore");
        FeedAlbumActivity album = openAlbum(keys[0], "Finn Sea");
        RecyclerView gallery = album.findViewById(R.id.image_gallery);
        waitFor(() -> gallery.getAdapter() != null && gallery.getAdapter().getItemCount() == 2);
        // Tapping the second gallery image opens the carousel on that photo, titled 2 of 2. Moving
        // the pager to 0 retitles it 1 of 2.
        row(gallery, 1).findViewById(R.id.gallery_image).performClick();
        FeedAlbumCarouselActivity carousel = Robolectric.buildActivity(FeedAlbumCarouselActivity.class,
                started(album, FeedAlbumCarouselActivity.class.getName())).setup().get();
        assertEquals("2 of 2", carousel.getSupportActionBar().getTitle());
        android.support.v4.view.ViewPager pager = carousel.findViewById(R.id.pager);
        pager.setCurrentItem(0);
        assertEquals("1 of 2", carousel.getSupportActionBar().getTitle());
        // keys[1] is the photo captioned wave, the first one uploaded.
        View page = pageOf(carousel, keys[1]);
        // The like icon shows once the page has loaded its photo details.
        waitFor(() -> page.findViewById(R.id.likeIcon).getVisibility() == View.VISIBLE);
        assertEquals("wave", text(page, R.id.captionTextView));
        // Clicking this view is expected to open a share chooser. The text of the intent it wraps
        // must appear in the server's JSON for that photo.
        page.findViewById(R.id.clickedByTextView).performClick();
        Intent chooser = started(carousel, Intent.ACTION_CHOOSER);
        String link = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(link, get(finn, "/photos/" + keys[1] + "/").contains(link));
    }

    private static View pageOf(android.support.v4.app.FragmentActivity activity, String photoKey) {
        // Matches the carousel page whose photo argument carries the given key. If none matches,
        // the test fails with an AssertionError naming the key.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof SinglePhotoFragment && photoKey.equals(((Photo) f.getArguments().getSerializable("photo")).getKey())) return f.getView();
        }
        throw new AssertionError("no page for " + photoKey);
    }

    @Test
    public void likeUnlikeAndSeeWhoLikedSomeoneElsesPhoto() throws Exception {
        String gus = "gus.likes@example.com";
        signUp(gus, "Gus");
        String[] keys = album(gus, "Gus Park", true, "tree");
        FeedAlbumActivity album = openAlbum(keys[0], "Gus Park");
        RecyclerView story = album.findViewById(R.id.photoList);
        waitFor(() -> story.getAdapter() != null && story.getAdapter().getItemCount() == 1);
        View card = row(story, 0);
        // Runs a second of main-looper work before the tap.
        idle(1000);
        card.findViewById(R.id.likeIcon).performClick();
        // The like count changes to 1 on the card right away, while the server reaches one like
        // later.
        assertEquals("1", text(card, R.id.likeCount));
        waitFor(() -> get(gus, "/photos/" + keys[1] + "/").contains("\"number_of_likes\":1"));
        assertTrue(get(gus, "/photos/" + keys[1] + "/likes/").contains("Phone User"));

        // Tapping the like count shows a dialog that lists the likers.
        card.findViewById(R.id.likeCount).performClick();
        Dialog likes = ShadowDialog.getLatestDialog();
        RecyclerView likers = likes.findViewById(R.id.likeUserList);
        waitFor(() -> likers.getAdapter().getItemCount() == 1);
        assertEquals("Phone User", text(row(likers, 0), R.id.userName));
        likes.dismiss();

        idle(1000);
        // A second tap removes the like, and the server's count drops back to 0.
        card.findViewById(R.id.likeIcon).performClick();
        waitFor(() -> get(gus, "/photos/" + keys[1] + "/").contains("\"number_of_likes\":0"));
    }

    @Test
    public void readPostAndDeleteOwnCommentOnSomeoneElsesPhoto() throws Exception {
        String hal = "hal.comments@example.com";
        signUp(hal, "Hal");
        String[] keys = album(hal, "Hal Lake", true, "pier");
        // Hal comments on his own photo first, so the list opens with one comment.
        call(hal, "POST", "/comments/", "photo=" + keys[1] + "&content=" + enc("Calm morning"));
        FeedAlbumActivity album = openAlbum(keys[0], "Hal Lake");
        RecyclerView story = album.findViewById(R.id.photoList);
        waitFor(() -> story.getAdapter() != null && story.getAdapter().getItemCount() == 1);
        row(story, 0).findViewById(R.id.commentIcon).performClick();
        FeedCommentsActivity comments = Robolectric.buildActivity(FeedCommentsActivity.class,
                started(album, FeedCommentsActivity.class.getName())).setup().get();
        RecyclerView list = comments.findViewById(R.id.commentsList);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("Calm morning", text(row(list, 0), R.id.comment));

        ((EditText) comments.findViewById(R.id.addComment)).setText("Lovely light");
        comments.findViewById(R.id.saveComment).performClick();
        waitFor(() -> get(hal, "/photos/" + keys[1] + "/comments/").contains("Lovely light"));
        View mine = row(list, 1);
        waitFor(() -> mine.findViewById(R.id.commentedTime).getVisibility() == View.VISIBLE);

        // A long press opens a menu whose first item is taken. Its confirmation is then accepted
        // with the positive button.
        mine.findViewById(R.id.commentLayout).performLongClick();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        menu.getListView().performItemClick(null, 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Only the phone user's comment leaves the server; Hal's comment stays.
        waitFor(() -> !get(hal, "/photos/" + keys[1] + "/comments/").contains("Lovely light"));
        assertTrue(get(hal, "/photos/" + keys[1] + "/comments/").contains("Calm morning"));
    }
}
