/*
 * Tests importing images that another app shares: the send intent opens the album picker, tapping
 * an album row opens the captions screen, and that screen's Next action stores the photos under
 * the album. The helpers run in that order, shareTo and then importInto. Each test creates exactly
 * two albums because the picker waits for two rows.
 */
package com.selletix.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.selletix.db.Photo;
import com.selletix.hindsites.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SharedImportTest extends AlbumPhotosBase {

    /** Shares from another app into an album, picked from the list, through the captions screen. */
    private PhotoCaptionActivity shareTo(String albumName, Intent send) {
        // setup() runs the picker through its lifecycle with the share intent as its launch
        // intent.
        SharedToHindSitesActivity picker = Robolectric.buildActivity(SharedToHindSitesActivity.class, send).setup().get();
        RecyclerView albums = picker.findViewById(R.id.cardList);
        // The list fills asynchronously. Two children matches the two albums every test creates,
        // and the loop below looks only at those rows.
        waitFor(() -> albums.getChildCount() == 2);
        for (int i = 0; i < 2; i++) {
            if (((TextView) albums.getChildAt(i).findViewById(R.id.albumName)).getText().toString().equals(albumName)) {
                albums.getChildAt(i).performClick();
            }
        }
        // The captions screen is built from the intent the picker started, so it gets whatever
        // that intent carries about the shared images.
        return Robolectric.buildActivity(PhotoCaptionActivity.class, nextStarted(picker)).setup().get();
    }

    private List<Photo> importInto(long albumId, PhotoCaptionActivity captions, int count) {
        // Next is sent as a menu selection. The import counts as finished once the captions screen
        // starts its next screen, which is what the wait detects.
        captions.onOptionsItemSelected(new RoboMenuItem(R.id.action_next));
        waitFor(() -> nextStarted(captions) != null);
        List<Photo> stored = ds.getPostedPhotos(albumId);
        assertEquals(count, stored.size());
        return stored;
    }

    @Test
    public void importsImagesSharedFromAnotherApp() throws Exception {
        ArrayList<Uri> images = new ArrayList<>(Arrays.asList(shoot("Pictures/Chat/", "party1.jpg", Color.RED),
                shoot("Pictures/Chat/", "party2.jpg", Color.GREEN)));
        album("Work", null);
        long party = album("Party", null);
        Intent send = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/*").putParcelableArrayListExtra(Intent.EXTRA_STREAM, images);

        Set<String> files = new TreeSet<>();
        // Keeps the first six characters of each thumbnail's file name, for example party1. The
        // TreeSet sorts them, so the check does not depend on import order.
        for (Photo photo : importInto(party, shareTo("Party", send), 2)) files.add(new File(photo.getThumbnailUrl()).getName().substring(0, 6));
        assertEquals("[party1, party2]", files.toString()); // the media store's files
    }

    @Test
    public void aMultipleShareWithoutImagesStillOpensTheAlbumPicker() throws Exception {
        album("Work", null);
        album("Party", null);
        // No EXTRA_STREAM is attached, so this multiple share carries no images.
        Intent send = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/*");

        SharedToHindSitesActivity picker = Robolectric.buildActivity(SharedToHindSitesActivity.class, send).setup().get();
        RecyclerView albums = picker.findViewById(R.id.cardList);
        waitFor(() -> albums.getChildCount() == 2);
        assertTrue(albums.isShown());
    }

    @Test
    public void captionAndDescriptionAreTypedPerPhotoWithinTheirLimits() throws Exception {
        Uri image = shoot("Pictures/Chat/", "sunset.jpg", Color.MAGENTA);
        long trip = album("Trip", null);
        album("Home", null);
        PhotoCaptionActivity captions = shareTo("Trip", new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, image));

        // The caption is 57 characters, seven more than the limit checked below.
        String longCaption = "Sunset over the old harbour seen from the lighthouse hill";
        EditText caption = captions.findViewById(R.id.captionEditText);
        EditText description = captions.findViewById(R.id.descriptionEditText);
        assertTrue(caption.isShown() && description.isShown()); // the fields stand where the user types
        caption.setText(longCaption);
        description.setText("Last evening of the trip");

        Photo stored = importInto(trip, captions, 1).get(0);
        // The stored album name is expected to be the caption cut to its first 50 characters.
        assertEquals(longCaption.substring(0, 50), stored.getAlbumName());
        assertEquals("Last evening of the trip", stored.getTitle());
    }
}
