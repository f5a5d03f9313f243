/*
 * Read-only content provider over the app's SQLite database for the authority
 * com.selletix.sync.provider. Only query does work: the paths albums and photos map to the tables
 * of the same names, and any other URI throws IllegalArgumentException. insert, update and delete
 * change nothing, and getType returns null.
 */
package com.selletix.sync;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import com.selletix.db.DatabaseHelper;

public class HindSitesContentProvider extends ContentProvider {

    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    private static final int PHOTOS = 1;
    private static final int ALBUMS = 2;


    static {
        URI_MATCHER.addURI("com.selletix.sync.provider", "albums", ALBUMS);
        URI_MATCHER.addURI("com.selletix.sync.provider", "photos", PHOTOS);
    }


    /**
     * Base URI that AlbumRefreshTask also uses, appending my_albums for change notifications.
     */
    public static final Uri CONTENT_URI = Uri
            .parse("content://com.selletix.sync.provider/");
    private DatabaseHelper dbHelper;

    @Override
    public boolean onCreate() {
        // The database is not opened here; getReadableDatabase opens it on the first query.
        dbHelper = new DatabaseHelper(getContext());
        return true;
    }


    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        Cursor cursor;
        switch (URI_MATCHER.match(uri)) {
            case PHOTOS:
                // Grouping, having and order are passed as null, so the caller's sortOrder is not
                // applied and rows come in the database's default order; the caller owns and must
                // close the returned cursor.
                cursor = dbHelper.getReadableDatabase().query("photos",
                        projection, selection, selectionArgs, null, null, null );
                break;
            case ALBUMS:
                cursor = dbHelper.getReadableDatabase().query("albums",
                        projection, selection, selectionArgs, null, null, null );
                break;
            default:
                throw new IllegalArgumentException("Unsupported URI: " + uri );
        }
        return (cursor);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        return 0;
    }


}
