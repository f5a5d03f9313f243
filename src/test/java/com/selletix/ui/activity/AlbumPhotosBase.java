package com.selletix.ui.activity;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.google.gson.JsonParser;
import com.selletix.AppTestBase;
import com.selletix.db.AlbumDataSource;
import com.selletix.hindsites.R;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.FakeMediaProvider;

import java.io.File;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/** The phone as the photo jobs find it: storage mounted with the app's folders, the sync account, a media store. */
abstract class AlbumPhotosBase extends AppTestBase {
    AlbumDataSource ds;
    private int shots;
    ActivityController<MyAlbumsCarouselActivity> shown;
    Account syncAccount;

    /** Android destroys the carousel once it is left (or finished); so does each test. */
    @After
    public void leaveCarousel() {
        if (shown != null) shown.pause().stop().destroy();
    }

    @Before
    public void setUpPhone() throws Exception {
        mountStorage();
        syncAccount = new Account(app.getString(R.string.account_name), app.getString(R.string.sync_account_type));
        AccountManager.get(app).addAccountExplicitly(syncAccount, null, null); // as MainActivity does
        Robolectric.setupContentProvider(FakeMediaProvider.class, MediaStore.AUTHORITY);
        ds = registeredSelf();
    }

    /** A picture taken: entered in the media store under a folder (DCIM/Camera/...) and its JPEG written where the store puts it. */
    Uri shoot(String folder, String name, int color) throws Exception {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.RELATIVE_PATH, folder);
        Uri uri = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (Cursor row = app.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            row.moveToFirst();
            File file = new File(row.getString(0));
            file.getParentFile().mkdirs();
            Files.copy(jpeg(name, color).toPath(), file.toPath());
        }
        return uri;
    }

    /** My album as CreateMyAlbumActivity stores it; when serverKey is given, the sync has already pushed it. */
    long album(String name, String serverKey) throws Exception {
        ds.open();
        long self = ds.getUserByGoogleId(EMAIL).getId();
        long id = ds.insertAlbum(name, "", null, serverKey, self, ds.getRoleId("admin"), 0, 0);
        ds.insertAlbumUser(self, id, true);
        return id;
    }

    /** An album created on the server by me, returning its key. */
    static String serverAlbum(String name) throws Exception {
        String reply = call(EMAIL, "POST", "/albums", "name=" + enc(name));
        return JsonParser.parseString(reply.substring(4)).getAsJsonObject().get("key").getAsString();
    }

    /** A photo in my album as the import stores it; with a server album it was also uploaded, and the row has its key. */
    long photo(long albumId, String serverAlbum, String caption, int color) throws Exception {
        File file = jpeg(++shots + "_" + caption.replace(' ', '_') + ".jpg", color);
        String key = null;
        if (serverAlbum != null) {
            Map<String, Object> parts = new LinkedHashMap<>();
            parts.put("album", serverAlbum);
            parts.put("caption", caption);
            parts.put("photo", file);
            key = JsonParser.parseString(multipart(EMAIL, "/photos", parts).substring(4)).getAsJsonObject().get("key").getAsString();
        }
        ds.open();
        long self = ds.getUserByGoogleId(EMAIL).getId();
        return ds.insertPhoto(file.getPath(), albumId, caption, "", self, key == null ? 0 : 1, 1, key, 0, 0,
                1600000000000L + 60000L * shots, file.getPath(), null, null, 0, 0, false);
    }

    /** The carousel as a tap on a photo of the album's gallery opens it (CarouselClickListener). */
    MyAlbumsCarouselActivity carousel(long albumId, int position) {
        Bundle photoObject = new Bundle();
        photoObject.putInt("position", position);
        photoObject.putLong("albumID", albumId);
        photoObject.putBoolean("sortByRecentlyAdded", false);
        Intent intent = new Intent(app, MyAlbumsCarouselActivity.class).putExtra("photoObject", photoObject);
        shown = Robolectric.buildActivity(MyAlbumsCarouselActivity.class, intent).setup();
        waitFor(() -> true);
        return shown.get();
    }

    /** A friend of mine made a contributor of my server album. */
    static void addFriend(String albumKey, String friend) throws Exception {
        call(friend, "GET", "/albums", null);
        call(EMAIL, "POST", "/albums/" + albumKey + "/addcontributors", "contributors=" + enc("[\"" + friend + "\"]"));
    }

    /** The phone loses its connection. */
    void goOffline() {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** The JSON body of a GET on the server as me. */
    static com.google.gson.JsonElement get(String path) throws Exception {
        String reply = call(EMAIL, "GET", path, null);
        return JsonParser.parseString(reply.substring(4));
    }
}
