package com.selletix.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.selletix.hindsites.MainActivity;
import com.selletix.tasks.AddContributorTask;
import com.selletix.tasks.AddViewersTask;
import com.selletix.tasks.FollowUserTask;
import com.selletix.tasks.ProfileLookupTask;

import org.json.JSONArray;

import java.util.List;

/**
 * Content URIs and the app's links: http://pictorama.example/invite/<token>/ invites to contribute
 * to an album, http://pictorama.example/albums/<albumKey>/ opens an album to view,
 * http://pictorama.example/users/<userKey>/<name> is a shared profile.
 */
public class UriUtils {

    private static final String INVITE_SEGMENT = "invite";
    private static final String ALBUM_SEGMENT = "albums";
    private static final String USER_SEGMENT = "users";

    /**
     * The file behind a file URI or a MediaStore content URI (its DATA column); null when the
     * provider has no such file.
     */
    public static String getFilePath(Uri uri, Context context) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
            }
            cursor.close();
        }
        return path;
    }

    public static boolean isGooglePhotosUri(Uri uri) {
        return "com.google.android.apps.photos.content".equals(uri.getAuthority());
    }

    // The server album key from an album link.
    public static String getAlbumId(Uri uri) {
        return segmentAfter(uri, ALBUM_SEGMENT);
    }

    // The invitation token from an invitation link.
    public static String getToken(Uri uri) {
        return segmentAfter(uri, INVITE_SEGMENT);
    }

    // The user key from a profile link.
    public static String getUserKey(Uri uri) {
        return segmentAfter(uri, USER_SEGMENT);
    }

    private static String segmentAfter(Uri uri, String name) {
        List<String> segments = uri.getPathSegments();
        int index = segments.indexOf(name);
        return index >= 0 && index + 1 < segments.size() ? segments.get(index + 1) : null;
    }

    /**
     * An invitation link joins the album as contributor (AddContributorTask), an album link adds
     * the user as viewer (AddViewersTask), a profile link makes the user a follower of that profile
     * (FollowUserTask, for a link met before sign-up); each then moves on from the activity. False
     * for any other URI.
     */
    public static boolean handleUri(Uri uri, Activity activity, String userId) {
        String userKey = getUserKey(uri);
        if (userKey != null) {
            new FollowUserTask(activity.getApplicationContext(), userKey, activity).execute();
            return true;
        }
        if (getToken(uri) != null) {
            new AddContributorTask(activity.getApplicationContext(), uri, activity).execute();
            return true;
        }
        String albumId = getAlbumId(uri);
        if (albumId != null) {
            JSONArray userIds = new JSONArray();
            userIds.put(userId);
            new AddViewersTask(activity.getApplicationContext(), albumId, userIds, activity).execute();
            return true;
        }
        return false;
    }

    // For a registered user: a profile link opens that profile (ProfileLookupTask); other links
    // as handleUri, and a link it doesn't handle opens MainActivity instead.
    public static void routeUri(Uri uri, Activity activity, String selfEmail) {
        String userKey = getUserKey(uri);
        if (userKey != null) {
            new ProfileLookupTask(activity.getApplicationContext(), userKey, activity).execute();
        } else if (!handleUri(uri, activity, selfEmail)) {
            Intent intent = new Intent(activity.getApplicationContext(), MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
            activity.finish();
        }
    }
}
