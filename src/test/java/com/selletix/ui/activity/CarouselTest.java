/*
 * Exercises the full-screen photo carousel and the album screens around it. It covers paging and
 * hiding the bars, editing captions and descriptions, and giving a photo a place and spreading
 * that name to photos with the same caption. It also covers deleting and setting the cover, both
 * online and offline, and sharing to another app or to Facebook. Albums and photos come from
 * AlbumPhotosBase: phone-only when no server key is passed, and also created on the server
 * otherwise. Dialogs are read after the main looper is drained, and results of started activities
 * are fed back by hand with receiveResult.
 */
package com.selletix.ui.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.GraphRequest;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.selletix.db.Photo;
import com.selletix.hindsites.R;
import com.selletix.ui.custom_components.ExtendedViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class CarouselTest extends AlbumPhotosBase {

    /**
     * A waitFor with an always-true condition lets queued main-thread work run, so a dialog shown
     * by the last action is the latest one.
     */
    static AlertDialog latestDialog() {
        waitFor(() -> true);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Drains again after the click so the button's handler, and whatever it starts, has run before
     * the test goes on.
     */
    static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        waitFor(() -> true);
    }

    /** The carousel page showing the photo with this caption, or null. */
    static View page(Activity carousel, String caption) {
        // The pager's children are only the pages it has built so far, so a page is found by the
        // caption it shows rather than by position.
        ExtendedViewPager pager = carousel.findViewById(R.id.pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            TextView shown = pager.getChildAt(i).findViewById(R.id.captionTextView);
            if (caption.equals(shown.getText().toString())) return pager.getChildAt(i);
        }
        return null;
    }

    /** The place picker, opened for a result, hands back the place the user picked. */
    static void pickPlace(Activity activity, String name, double latitude, double longitude) {
        // Takes the last activity started for a result, checks it is the place picker, and answers
        // it with a Bundle of name, latitude and longitude under EXTRA_PLACE.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PlacePicker.ACTION_PICK_PLACE, picker.intent.getAction());
        Bundle place = new Bundle();
        place.putString("name", name);
        place.putDouble("latitude", latitude);
        place.putDouble("longitude", longitude);
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra(PlacePicker.EXTRA_PLACE, place));
    }

    @Test
    public void viewsAnAlbumsPhotosFullScreenFromItsGallery() throws Exception {
        long albumId = album("Lakes", null);
        photo(albumId, null, "Morning", Color.RED);
        photo(albumId, null, "Noon", Color.GREEN);
        photo(albumId, null, "Evening", Color.BLUE);
        MyAlbumsActivity albumScreen = Robolectric.buildActivity(MyAlbumsActivity.class, new Intent(app, MyAlbumsActivity.class)
                .putExtra("activityType", 1).putExtra("albumID", albumId)).setup().get();
        RecyclerView grid = albumScreen.findViewById(R.id.image_gallery);
        waitFor(() -> grid.getChildCount() == 3);
        // Tapping the middle photo opens the carousel on it, so the title counts it as 2 of 3.
        grid.getChildAt(1).findViewById(R.id.gallery_image).performClick();

        shown = Robolectric.buildActivity(MyAlbumsCarouselActivity.class, nextStarted(albumScreen)).setup();
        MyAlbumsCarouselActivity carousel = shown.get();
        waitFor(() -> page(carousel, "Noon") != null);
        assertEquals("2 of  3", carousel.getSupportActionBar().getTitle());
        ((ExtendedViewPager) carousel.findViewById(R.id.pager)).setCurrentItem(2); // swipe on
        waitFor(() -> page(carousel, "Evening") != null);
        assertEquals("3 of 3", carousel.getSupportActionBar().getTitle());

        View photo = page(carousel, "Evening").findViewById(R.id.single_photo_image);
        long now = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart make a single tap; idling one second lets delayed tap
        // handling run before the bars are checked.
        photo.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 100, 100, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // uiHidden is static on the activity, so it is read from the class.
        assertEquals(Boolean.TRUE, MyAlbumsCarouselActivity.uiHidden);
        assertFalse(carousel.getSupportActionBar().isShowing());
    }

    @Test
    public void editsAPhotosCaptionAndDescriptionForTheSync() throws Exception {
        long albumId = album("Picnic", null);
        long photoId = photo(albumId, null, "Lunch", Color.YELLOW);
        MyAlbumsCarouselActivity carousel = carousel(albumId, 0);
        // Edit opens a dialog with caption and description fields; OK stores both and flags them
        // for the sync.
        carousel.onOptionsItemSelected(new RoboMenuItem(R.id.action_edit));
        AlertDialog edit = latestDialog();
        ((EditText) edit.findViewById(R.id.captionEditText)).setText("Lunch by the river");
        ((EditText) edit.findViewById(R.id.descriptionEditText)).setText("Sandwiches and lemonade");
        press(edit, DialogInterface.BUTTON_POSITIVE);

        Photo stored = ds.getPhoto(photoId);
        // The stored row's getAlbumName holds the caption and getTitle the description.
        assertEquals("Lunch by the river", stored.getAlbumName());
        assertEquals("Sandwiches and lemonade", stored.getTitle());
        assertEquals(1, stored.getLikeCount()); // locally_modified_caption
        assertEquals(1, stored.getWidth()); // locally_modified_description
        // Saving requests a sync, and the requested extras name this album.
        Bundle sync = ShadowContentResolver.getStatus(syncAccount, app.getString(R.string.content_authority)).syncExtras;
        assertEquals(albumId, sync.getLong("localAlbumID"));
    }

    @Test
    public void aShortDescriptionExpandsAndCollapsesOnTaps() throws Exception {
        long albumId = album("Picnic", null);
        photo(albumId, null, "Lunch", Color.YELLOW);
        MyAlbumsCarouselActivity carousel = carousel(albumId, 0);
        carousel.onOptionsItemSelected(new RoboMenuItem(R.id.action_edit));
        AlertDialog edit = latestDialog();
        ((EditText) edit.findViewById(R.id.descriptionEditText)).setText("Sandwiches and lemonade");
        press(edit, DialogInterface.BUTTON_POSITIVE);

        TextView description = page(carousel, "Lunch").findViewById(R.id.descriptionTextView);
        assertEquals("Sandwiches and lemonade", description.getText().toString());
        description.performClick(); // expand
        // Each tap toggles the line limit between 12 and 4 without changing the text.
        assertEquals(12, description.getMaxLines());
        description.performClick(); // collapse
        assertEquals(4, description.getMaxLines());
        assertEquals("Sandwiches and lemonade", description.getText().toString());
    }

    @Test
    public void offersToGiveThePickedPlaceNameToThePhotosOfTheSameCaption() throws Exception {
        String key = serverAlbum("Coast");
        long albumId = album("Coast", key);
        // Two photos share the caption Beach, so renaming one after a place offers the same change
        // for the other.
        photo(albumId, key, "Beach", Color.CYAN);
        long other = photo(albumId, key, "Beach", Color.BLUE);
        MyAlbumsCarouselActivity carousel = carousel(albumId, 0);
        carousel.onOptionsItemSelected(new RoboMenuItem(R.id.action_edit));
        AlertDialog edit = latestDialog();
        // Clearing the caption lets the picked place name fill the field.
        edit.findViewById(R.id.deleteCaption).performClick();
        press(edit, DialogInterface.BUTTON_NEGATIVE); // "Add place"
        pickPlace(carousel, "Blue Lagoon", 63.88, -22.45);

        AlertDialog named = latestDialog();
        assertEquals("Blue Lagoon", ((EditText) named.findViewById(R.id.captionEditText)).getText().toString());
        press(named, DialogInterface.BUTTON_POSITIVE);
        AlertDialog offer = latestDialog();
        // The offer counts the other photos with the old caption, which is one here.
        assertEquals("We found 1 more occurrences of Beach.\nShould we replace all those occurrences by Blue Lagoon",
                ((TextView) offer.findViewById(android.R.id.message)).getText().toString());
        press(offer, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Blue Lagoon", ds.getPhoto(other).getAlbumName());
        // Accepting copies both the place name and its latitude to the other photo.
        assertEquals(63.88, ds.getPhoto(other).getLatitude(), 1e-9);
    }

    @Test
    public void setsAPhotosPlaceOnTheServer() throws Exception {
        String key = serverAlbum("Alps");
        long albumId = album("Alps", key);
        long photoId = photo(albumId, key, "Summit", Color.WHITE);
        // getCaption on this row is used as the photo's server key for the server lookup below.
        String serverId = ds.getPhoto(photoId).getCaption();
        MyAlbumsCarouselActivity carousel = carousel(albumId, 0);
        carousel.onOptionsItemSelected(new RoboMenuItem(R.id.action_edit));
        AlertDialog edit = latestDialog();
        assertEquals("Add place", edit.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        press(edit, DialogInterface.BUTTON_NEGATIVE);
        pickPlace(carousel, "Zugspitze", 47.42, 10.98);

        // The caption was not cleared, so after the pick the field still shows Summit.
        assertEquals("Summit", ((EditText) latestDialog().findViewById(R.id.captionEditText)).getText().toString());
        waitFor(() -> Math.abs(ds.getPhoto(photoId).getLatitude() - 47.42) < 1e-9); // stored once the server took it
        // The longitude is read back from the server's copy of the photo.
        assertEquals(10.98, get("/photos/" + serverId).getAsJsonObject().get("longitude").getAsDouble(), 1e-9);
    }

    @Test
    public void deletesAPhotoOnTheServerAndReopensTheRest() throws Exception {
        String key = serverAlbum("Zoo");
        long albumId = album("Zoo", key);
        long lion = photo(albumId, key, "Lion", Color.YELLOW);
        photo(albumId, key, "Zebra", Color.BLACK);
        // Opens on Zebra at index 1, which is then deleted.
        MyAlbumsCarouselActivity carousel = carousel(albumId, 1);
        carousel.onOptionsItemSelected(new RoboMenuItem(R.id.action_delete));
        press(latestDialog(), DialogInterface.BUTTON_POSITIVE);

        Intent[] reopened = new Intent[1];
        // The delete finishes in the background before the carousel restarts; the assignment
        // inside the condition keeps the started intent.
        waitFor(() -> (reopened[0] = nextStarted(carousel)) != null);
        assertEquals(1, get("/albums/" + key + "/photos").getAsJsonArray().size());
        assertEquals(1, ds.getPostedPhotos(albumId).size());
        // The restarted carousel lists only the remaining photo.
        assertArrayEquals(new long[]{lion}, reopened[0].getBundleExtra("photoObject").getLongArray("photoIDList"));
    }

    @Test
    public void deletesAnUnsyncedPhotoOnThePhoneWhileOffline() throws Exception {
        long albumId = album("Drafts", null);
        photo(albumId, null, "Blurry", Color.GRAY);
        // Offline and without a server key, the photo is deleted only on the phone.
        goOffline();
        MyAlbumsCarouselActivity carousel = carousel(albumId, 0);
        carousel.onOptionsItemSelected(new RoboMenuItem(R.id.action_delete));
        press(latestDialog(), DialogInterface.BUTTON_POSITIVE);

        assertEquals(0, ds.getPostedPhotos(albumId).size());
        // With the album's only photo gone, the next screen is the album screen.
        assertEquals(MyAlbumsActivity.class.getName(), nextStarted(carousel).getComponent().getClassName());
    }

    @Test
    public void makesAPhotoTheAlbumCover() throws Exception {
        String key = serverAlbum("Garden");
        long albumId = album("Garden", key);
        photo(albumId, key, "Roses", Color.RED);
        // The Tulips row's getCaption gives its server key, which must become the cover.
        String tulips = ds.getPhoto(photo(albumId, key, "Tulips", Color.MAGENTA)).getCaption();
        MyAlbumsCarouselActivity carousel = carousel(albumId, 1);
        carousel.onOptionsItemSelected(new RoboMenuItem(R.id.action_cover_photo));

        assertEquals("Updated cover photo", ShadowToast.getTextOfLatestToast());
        assertEquals(tulips, ds.getAlbum(albumId).getCover());
        // get declares Exception, which this lambda cannot throw, so a failed request counts as
        // not yet and waitFor polls again.
        waitFor(() -> { try { return tulips.equals(get("/albums/" + key).getAsJsonObject().get("cover_photo").getAsString()); }
                        catch (Exception e) { return false; } });
    }

    @Test
    public void coverPickedFromTheAlbumWhileOfflineWaitsForTheSync() throws Exception {
        String key = serverAlbum("Orchard");
        long albumId = album("Orchard", key);
        String apples = ds.getPhoto(photo(albumId, key, "Apples", Color.GREEN)).getCaption();
        goOffline();
        MyAlbumsActivity albumScreen = Robolectric.buildActivity(MyAlbumsActivity.class, new Intent(app, MyAlbumsActivity.class)
                .putExtra("activityType", 1).putExtra("albumID", albumId)).setup().get();
        // Edit cover starts the cover picker for a result; the test builds that screen from its
        // intent and passes its result back to the album screen.
        albumScreen.onOptionsItemSelected(new RoboMenuItem(R.id.action_edit_cover));
        ShadowActivity.IntentForResult pick = shadowOf(albumScreen).getNextStartedActivityForResult();
        SelectCoverPhotoActivity select = Robolectric.buildActivity(SelectCoverPhotoActivity.class, pick.intent).setup().get();
        RecyclerView grid = select.findViewById(R.id.image_gallery);
        waitFor(() -> grid.getChildCount() == 1);
        grid.getChildAt(0).findViewById(R.id.gallery_image).performClick();
        shadowOf(albumScreen).receiveResult(pick.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());

        assertEquals(apples, ds.getAlbum(albumId).getCover());
        // Offline, the cover is stored and flagged as locally modified, while the server has no
        // cover_photo until a sync pushes it.
        assertEquals(1, ds.getAlbum(albumId).getLocallyModifiedCoverPhoto());
        assertEquals(false, get("/albums/" + key).getAsJsonObject().has("cover_photo"));
    }

    /**
     * Registers a stand-alone share target for image sends, so it appears in the share list.
     */
    private void installShareTarget(String packageName, String label) {
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = packageName;
        app.activityInfo.name = packageName + ".ShareActivity";
        app.nonLocalizedLabel = label;
        shadowOf(this.app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("image/*"), app);
    }

    /**
     * Finds a share row by its label and fails the test if no such row is shown.
     */
    private static View row(RecyclerView apps, String label) {
        for (int i = 0; i < apps.getChildCount(); i++) {
            View row = apps.getChildAt(i);
            if (label.equals(((TextView) row.findViewById(R.id.appName)).getText().toString())) return row;
        }
        throw new AssertionError(label + " is not offered");
    }

    @Test
    public void sharesAPhotoToAnAppOrToFacebook() throws Exception {
        String key = serverAlbum("Ski trip");
        long albumId = album("Ski trip", key);
        String serverId = ds.getPhoto(photo(albumId, key, "Powder day", Color.WHITE)).getCaption();
        installShareTarget("com.example.chat", "Chat");
        installShareTarget("com.facebook.katana", "Facebook");
        GraphRequest.EXECUTED.clear();
        MyAlbumsCarouselActivity carousel = carousel(albumId, 0);
        carousel.onOptionsItemSelected(new RoboMenuItem(R.id.action_share));
        RecyclerView apps = latestDialog().findViewById(R.id.appList);
        waitFor(() -> apps.getChildCount() == 3); // with this app's own share screen

        row(apps, "Chat").performClick();
        Intent sent = shadowOf(carousel).getNextStartedActivityForResult().intent;
        assertEquals("com.example.chat", sent.getComponent().getPackageName());
        assertEquals("Powder day", sent.getStringExtra(Intent.EXTRA_TEXT));
        // photo() names each file from a counter and the caption; the counter starts at zero in
        // each test instance, so the first photo, Powder day, gives 1_Powder_day.jpg.
        assertEquals("1_Powder_day.jpg", ((Uri) sent.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment());

        row(apps, "Facebook").performClick(); // log in with publish permission, then post the photo's link
        ShadowActivity.IntentForResult login = shadowOf(carousel).getNextStartedActivityForResult();
        // Answers the login with a token and a user id; the carousel then posts the photo's link.
        shadowOf(carousel).receiveResult(login.intent, Activity.RESULT_OK,
                new Intent().putExtra("access_token", "fb-token").putExtra("user_id", "1001"));
        waitFor(() -> !GraphRequest.EXECUTED.isEmpty());
        // The link holds the album key, the slug ski-trip made from Ski trip, and the photo's
        // server key.
        assertEquals("http://albums.example/albums/" + key + "/ski-trip/photos/" + serverId,
                GraphRequest.EXECUTED.get(0).getParameters().getString("link"));
    }
}
