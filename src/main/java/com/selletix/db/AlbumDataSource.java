package com.selletix.db;

import android.content.ContentProviderClient;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.os.RemoteException;
import android.text.format.DateUtils;

import com.selletix.sync.HindSitesContentProvider;
import com.selletix.utils.HindSitesLogger;
import com.selletix.utils.StringUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * A singleton whose database handle and helper are static fields, so every method of the one
 * instance works on whichever handle open() stored last.
 */
public class AlbumDataSource {
    /**
     * Null until open() runs; each method except the ContentProviderClient queries dereferences
     * it, so calling them before open() throws NullPointerException.
     */
    private static SQLiteDatabase sDatabase;
    /**
     * Assigned by the constructor, which getInstance runs at most once, so open() always asks the
     * same helper for its writable database.
     */
    private static DatabaseHelper dbHelper;
    private static AlbumDataSource sInstance;
    private final HindSitesLogger logger;
    /**
     * Projection for every albums query that goes through cursorToAlbum; that mapper finds columns
     * by name, so the order here is free, but any column it reads must stay in this list or
     * getColumnIndex returns -1 for it.
     */
    private final String[] albumColumns2 = {
            "local_album_id",
            "server_album_id",
            "album_name",
            "description",
            "cover",
            "admin_id",
            "user_role",
            "auto_post_status",
            "locally_modified_album_name",
            "locally_modified_description",
            "locally_modified_cover_photo",
            "created_time",
            "last_modified_time",
            "auto_caption_status",
            "last_changed_time",
            "is_public",
            "number_of_viewers"
    };
    /**
     * Single-column projection; getServerAlbumId reads it by index 0, so it must stay the first
     * and only column.
     */
    private final String[] albumServerIdColumn = {
            "server_album_id"
    };
    /**
     * Single-column projection used by getLocalAlbumIdByServerId and getLatestAlbumID, which both
     * read the value by name.
     */
    private final String[] albumLocalIdColumn = {
            "local_album_id"
    };
    /**
     * Projection for user_role lookups; cursorToRole reads both columns by name.
     */
    private final String[] roleColumns2 = {
            "role_id",
            "role_name"
    };
    /**
     * Projection for photo queries, including the ones sent through the content provider; it holds
     * every column cursorToPhoto reads, so dropping one here makes that mapper ask for column -1.
     */
    private final String[] photoColumns2 = {
            "local_photo_id",
            "local_album_id",
            "local_photo_path",
            "local_thumbnail_photo_path",
            "s3_thumbnail_photo_path",
            "s3_photo_path",
            "caption",
            "description",
            "clicked_by",
            "is_synced",
            "is_posted",
            "to_be_posted_to_sns",
            "server_id",
            "latitude",
            "longitude",
            "clicked_datetime",
            "locally_modified_caption",
            "locally_modified_description",
            "locally_modified_like",
            "locally_modified_latlng",
            "is_liked_local",
            "is_liked_server",
            "number_of_likes",
            "number_of_comments",
            "created_time",
            "last_modified_time"

    };
    /**
     * Projection for album_users queries; cursorToSyncCounters reads all four columns.
     */
    private final String[] albumUsersColumns = {
            "album_users_id",
            "local_user_id",
            "local_album_id",
            "user_active"
    };
    /**
     * Every self getter queries all of these columns even though each reads only one or three of
     * them.
     */
    private final String[] selfColumns = {
            "self_id",
            "self_is_registered",
            "self_email",
            "self_fb_access_token",
            "self_fb_app_id",
            "self_fb_user_id",
            "self_allow_sync_on_mobile",
            "self_check_remind_to_sync",
            "self_contributor_tone",
            "self_viewer_tone",
            "self_show_contributor_notification",
            "self_show_viewer_notification",
            "self_on_phone_verification"
    };
    /**
     * Projection for user queries; cursorToUser reads all eight columns, and the presence checks
     * only count the rows.
     */
    private final String[] userColumns = {
            "local_user_id",
            "name",
            "google_id",
            "local_profile_photo_path",
            "registered",
            "phone_number",
            "local_cover_photo_path",
            "is_followed_by_me"
    };


    /**
     * Projection for contacts; cursorToContact reads all four columns.
     */
    private final String[] contactColumns = {
            "contact_id",
            "name",
            "is_registered",
            "is_invited"
    };

    /**
     * Projection for table_contact_items; cursorToContactItem reads all four columns.
     */
    private final String[] contactItemColumns = {
            "contact_item_id",
            "contact_id",
            "contact_type",
            "contact_item"
    };
    private final String[] inviteColumns = {
            "local_invite_id",
            "contact_id",
            "invitation_type",
            "server_album_id"
    };

    /**
     * Projection for the invite lookups, which read only the contact id of each matching invite
     * row.
     */
    private final String[] contactIdColumn = {
            "contact_id"
    };
    /**
     * Projection for notifications; cursorToNotification reads all twelve columns.
     */
    private final String[] notificationColumns = {
            "notification_id",
            "notification_type",
            "local_album_id",
            "by_id",
            "for_id",
            "local_photo_id",
            "count",
            "old_name",
            "new_name",
            "seen",
            "last_modified_time",
            "notification_code"
    };

    /**
     * Projection for blob lookups; getBlobData reads only blob_data from it.
     */
    private final String[] blobColumns = {
            "server_album_id",
            "blob_data"
    };

    /**
     * Private so the only way in is getInstance; it creates the helper but opens nothing, leaving
     * sDatabase null until open().
     */
    private AlbumDataSource(Context context) {
        dbHelper = new DatabaseHelper(context);
        logger = new HindSitesLogger(this.getClass().toString());
        logger.debug("Created album data source");
    }

    /**
     * Synchronized so two threads calling at once can't each build an instance; the context from
     * the first call is the one kept, and contexts passed later are ignored.
     */
    public static synchronized AlbumDataSource getInstance(Context applicationContext) {
        if (sInstance == null) {
            sInstance = new AlbumDataSource(applicationContext);
        }
        return sInstance;
    }

    /**
     * Passes straight to the SQLite handle; under Android's transaction rules the work commits
     * only if setTransactionSuccessful runs before the matching endTransaction, and otherwise it
     * rolls back.
     */
    public void beginTransaction() throws SQLException {
        sDatabase.beginTransaction();
        logger.debug("Begin Transaction");

    }

    /**
     * Must follow each beginTransaction; it commits or rolls back depending on whether
     * setTransactionSuccessful was called since then.
     */
    public void endTransaction() throws SQLException {
        sDatabase.endTransaction();
        logger.debug("End Transaction");
    }

    public void setTransactionSuccessful() throws SQLException {
        sDatabase.setTransactionSuccessful();
        logger.debug("setTransactionSuccessful");
    }

    /**
     * Must run before any other local method. SQLiteOpenHelper caches the database it opens, so
     * repeated calls store the same handle again.
     */
    public void open() throws SQLException {
        sDatabase = dbHelper.getWritableDatabase();
        logger.debug("Opened album data source");
    }

    public void close() {
    }

    /**
     * Adds a new self row on each call without checking for an existing one; with several rows,
     * the getters below return the values of the last row the cursor yields.
     */
    public void insertSelfEmail(String email) {
        ContentValues values = new ContentValues();
        values.put("self_email", email);
        sDatabase.insert("self", null, values);
    }

    /**
     * Sets the flag only on self rows whose email equals the argument, so it has no effect unless
     * insertSelfEmail stored that email first.
     */
    public void markSelfRegistered(String email) {
        ContentValues values = new ContentValues();
        values.put("self_is_registered", 1);
        sDatabase.update("self", values,
                "self_email=?", new String[]{email});
    }

    /**
     * True when any self row has self_is_registered = 1; an empty table gives false, because
     * moveToFirst fails and isAfterLast is true at once.
     */
    public boolean isSelfRegistered() {
        Cursor cursor = sDatabase.query("self",
                selfColumns, null, null, null, null, null
        );

        cursor.moveToFirst();
        boolean registered = false;
        while (!cursor.isAfterLast()) {
            if (cursorToSelfRegistered(cursor) == 1) {
                registered = true;
            }
            cursor.moveToNext();
        }
        cursor.close();

        return registered;
    }

    /**
     * Returns the email of the last self row, an empty string when the table is empty, or null
     * when that row's email column is NULL.
     */
    public String getSelfEmail() {
        Cursor cursor = sDatabase.query("self",
                selfColumns, null, null, null, null, null
        );

        cursor.moveToFirst();
        String email = "";
        while (!cursor.isAfterLast()) {
            email = cursorToSelfEmail(cursor);
            cursor.moveToNext();
        }
        cursor.close();

        return email;
    }

    /**
     * Has no where clause, so it writes every self row; with no self row yet, nothing is stored.
     */
    public void updateFacebookSelf(String accessToken, String appId, String fbId) {
        ContentValues values = new ContentValues();
        values.put("self_fb_access_token", accessToken);
        values.put("self_fb_app_id", appId);
        values.put("self_fb_user_id", fbId);
        sDatabase.update("self", values, null, null);
    }

    /**
     * Returns an empty ContactInfo when there is no self row; otherwise the last row's Facebook
     * fields, mapped as cursorToSelf describes.
     */
    public ContactInfo getFacebookSelf() {
        ContactInfo contact = new ContactInfo();
        Cursor cursor = sDatabase.query("self",
                selfColumns, null, null, null, null, null
        );
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            contact = cursorToSelf(cursor);
            cursor.moveToNext();
        }
        cursor.close();
        return contact;
    }

    /**
     * Writes the time to every self row; getSelfCheckRemindToSync reads it back.
     */
    public void setSelfCheckRemindToSync(long time) {
        ContentValues values = new ContentValues();
        values.put("self_check_remind_to_sync", time);
        sDatabase.update("self", values, null, null);
    }

    /**
     * Returns -1 when there is no self row, so callers can tell "never set" apart from a stored
     * time only by this value.
     */
    public long getSelfCheckRemindToSync() {
        long time = -1;
        Cursor cursor = sDatabase.query("self",
                selfColumns, null, null, null, null, null
        );
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            time = cursorToSelfCheckRemind(cursor);
            cursor.moveToNext();
        }
        cursor.close();
        return time;
    }

    public void setSelfContributorTone(String tone) {
        ContentValues values = new ContentValues();
        values.put("self_contributor_tone", tone);
        sDatabase.update("self", values, null, null);
    }

    /**
     * Returns an empty string when there is no self row; otherwise the last row's stored tone,
     * which may be null.
     */
    public String getSelfContributorTone() {
        String tone = "";
        Cursor cursor = sDatabase.query("self",
                selfColumns, null, null, null, null, null
        );
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            tone = cursorToSelfContributorTone(cursor);
            cursor.moveToNext();
        }
        cursor.close();
        return tone;
    }

    public void setSelfViewerTone(String tone) {
        ContentValues values = new ContentValues();
        values.put("self_viewer_tone", tone);
        sDatabase.update("self", values, null, null);
    }

    /**
     * Same pattern as getSelfContributorTone, reading the viewer column instead.
     */
    public String getSelfViewerTone() {
        String tone = "";
        Cursor cursor = sDatabase.query("self",
                selfColumns, null, null, null, null, null
        );
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            tone = cursorToSelfViewerTone(cursor);
            cursor.moveToNext();
        }
        cursor.close();
        return tone;
    }

    /**
     * ContentValues stores the boolean as 1 or 0, and isShowContributorNotification compares the
     * stored value with 1.
     */
    public void setShowContributorNotification(boolean flag) {
        ContentValues values = new ContentValues();
        values.put("self_show_contributor_notification", flag);
        sDatabase.update("self", values, null, null);
    }

    /**
     * Starts at 1, so with no self row the method reports true and contributor notifications count
     * as shown by default.
     */
    public boolean isShowContributorNotification() {
        int flag = 1;
        Cursor cursor = sDatabase.query("self",
                selfColumns, null, null, null, null, null
        );
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            flag = cursorToSelfShowContributor(cursor);
            cursor.moveToNext();
        }
        cursor.close();
        return flag == 1;
    }

    public void setShowViewerNotification(boolean flag) {
        ContentValues values = new ContentValues();
        values.put("self_show_viewer_notification", flag);
        sDatabase.update("self", values, null, null);
    }

    /**
     * Like isShowContributorNotification, this defaults to true when there is no self row.
     */
    public boolean isShowViewerNotification() {
        int flag = 1;
        Cursor cursor = sDatabase.query("self",
                selfColumns, null, null, null, null, null
        );
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            flag = cursorToSelfShowViewer(cursor);
            cursor.moveToNext();
        }
        cursor.close();
        return flag == 1;
    }

    /**
     * The boolean goes in as 1 or 0, matching the comparison with 1 in isAllowSyncOnMobile.
     */
    public void setAllowSyncOnMobile(boolean flag) {
        ContentValues values = new ContentValues();
        values.put("self_allow_sync_on_mobile", flag);
        sDatabase.update("self", values, null, null);
    }

    /**
     * Defaults to false: with no self row, or with no row holding 1, mobile sync is reported as
     * not allowed.
     */
    public boolean isAllowSyncOnMobile() {
        boolean allowed = false;
        Cursor cursor = sDatabase.query("self",
                selfColumns, null, null, null, null, null
        );
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            if (cursorToSelfAllowSync(cursor) == 1) {
                allowed = true;
            }
            cursor.moveToNext();
        }
        cursor.close();
        return allowed;
    }

    /**
     * Writes only the is_public column; the public state that isAlbumPublic reports comes from bit
     * value 2 of auto_post_status, which setAutoPostStatus controls.
     */
    public void setAlbumPublic(long localAlbumId, int flag) {
        ContentValues values = new ContentValues();
        values.put("is_public", flag);
        sDatabase.update("albums", values,
                "local_album_id=?", new String[]{String.valueOf(localAlbumId)});
    }

    /**
     * Returns 0 when the album doesn't exist, which setAutoPostStatus then treats as "no bits
     * set".
     */
    private long getAutoPostStatus(long localAlbumId) {
        Cursor cursor = sDatabase.query("albums",
                albumColumns2, "local_album_id=?",
                new String[]{Long.toString(localAlbumId)}, null, null, null
        );
        cursor.moveToFirst();
        long autoPostStatus = 0;
        while (!cursor.isAfterLast()) {
            Album album = cursorToAlbum(cursor);
            autoPostStatus = album.getAutoPostStatus();
            cursor.moveToNext();
        }
        cursor.close();

        return autoPostStatus;
    }

    /**
     * Reads auto_post_status through cursorToAlbum and tests bit value 2; for example, a stored
     * status of 3 gives true and 1 gives false, and a missing album gives false.
     */
    public boolean isAlbumPublic(long id) {
        Cursor cursor = sDatabase.query("albums",
                albumColumns2, "local_album_id=?",
                new String[]{Long.toString(id)}, null, null, null
        );
        cursor.moveToFirst();
        long autoPostStatus = 0;
        while (!cursor.isAfterLast()) {
            Album album = cursorToAlbum(cursor);
            autoPostStatus = album.getAutoPostStatus();
            cursor.moveToNext();
        }
        cursor.close();

        return (autoPostStatus & 2L) == 2L;
    }

    /**
     * Changes only bit value 2 and writes the result back. With a stored status of 1, flag 1 gives
     * 3; with 3, flag 0 gives 1. The clear branch keeps only bit value 1, so a stored 6 with flag
     * 0 becomes 0, and any flag other than 1 counts as clear.
     */
    public void setAutoPostStatus(long id, long flag) {
        ContentValues values = new ContentValues();
        long autoPostStatus = getAutoPostStatus(id);
        if (flag == 1) {
            autoPostStatus = (autoPostStatus | 2L);
        } else {
            autoPostStatus = (autoPostStatus & 1L);
        }
        values.put("auto_post_status", autoPostStatus);
        sDatabase.update("albums", values,
                "local_album_id=?", new String[]{Long.toString(id)});
    }

    /**
     * Returns the new local_album_id, or -1 when SQLite's insert fails. auto_caption_status starts
     * at 1 and created_time at the current epoch milliseconds, which getLatestAlbumID sorts by.
     */
    public long insertAlbum(String albumName, String description, String cover,
                            String albumId, long adminId, long userRole, long autoPostStatus, int isPublic) {
        ContentValues values = new ContentValues();
        values.put("album_name", albumName);
        values.put("description", description);
        values.put("cover", cover);
        values.put("server_album_id", albumId);
        values.put("admin_id", adminId);
        // The sentinel -1 replaces the value just put with NULL, so an album with no known admin
        // has a NULL admin_id rather than -1.
        if (adminId == -1) {
            values.putNull("admin_id");
        }
        values.put("user_role", userRole);
        values.put("auto_post_status", autoPostStatus);
        values.put("auto_caption_status", 1L);
        values.put("is_public", isPublic);
        values.put("created_time", System.currentTimeMillis());
        return sDatabase.insert("albums", null, values);
    }

    public void setUserRole(long id, long role) {
        ContentValues values = new ContentValues();
        values.put("user_role", role);
        sDatabase.update("albums", values,
                "local_album_id=?", new String[]{Long.toString(id)});
    }

    /**
     * Returns the number of rows changed (0 when no album has that id). It leaves the server id,
     * auto-post and auto-caption status, the locally modified flags and created_time as they are.
     */
    public long updateAlbum(long localAlbumId, String albumName, String description, String cover,
                            long adminId, long viewerCount, long userRole, int isPublic) {
        ContentValues values = new ContentValues();
        values.put("album_name", albumName);
        values.put("description", description);
        values.put("cover", cover);
        values.put("admin_id", adminId);

        values.put("number_of_viewers", viewerCount);
        values.put("is_public", isPublic);
        // As in insertAlbum, the sentinel -1 becomes NULL only after the plain put, so the later
        // putNull wins.
        if (adminId == -1) {
            values.putNull("admin_id");
        }
        values.put("user_role", userRole);
        return sDatabase.update("albums", values,
                "local_album_id=?", new String[]{Long.toString(localAlbumId)});
    }

    /**
     * Returns null when no album has the id; with more than one row, the last one wins.
     */
    public Album getAlbum(long localAlbumId) {
        Album album = null;
        Cursor cursor = sDatabase.query("albums",
                albumColumns2, "local_album_id=?",
                new String[]{Long.toString(localAlbumId)}, null, null, null
        );
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            album = cursorToAlbum(cursor);
            cursor.moveToNext();
        }
        cursor.close();
        return album;
    }

    /**
     * Deletes only the albums row; photos, notifications and album_users rows have their own
     * delete methods here. Returns the number of rows deleted.
     */
    public int deleteAlbum(long localAlbumId) {
        return sDatabase.delete("albums",
                "local_album_id=?", new String[]{Long.toString(localAlbumId)});
    }

    /**
     * getCoverImage joins photos.server_id to this column, so the value stored here is expected to
     * be a photo's server id.
     */
    public void setAlbumCover(long localAlbumId, String cover) {
        ContentValues values = new ContentValues();
        values.put("cover", cover);
        sDatabase.update("albums", values,
                "local_album_id=?", new String[]{Long.toString(localAlbumId)});
    }

    public void setAlbumName(Long localAlbumId, String name) {
        ContentValues values = new ContentValues();
        values.put("album_name", name);
        sDatabase.update("albums", values,
                "local_album_id=?", new String[]{Long.toString(localAlbumId)});
    }

    public void setAlbumDescription(Long localAlbumId, String description) {
        ContentValues values = new ContentValues();
        values.put("description", description);
        sDatabase.update("albums", values,
                "local_album_id=?", new String[]{Long.toString(localAlbumId)});
    }

    public void setNumberOfViewers(long localAlbumId, long numberOfViewers) {
        ContentValues values = new ContentValues();
        values.put("number_of_viewers", numberOfViewers);
        sDatabase.update("albums", values,
                "local_album_id=?", new String[]{Long.toString(localAlbumId)});
    }

    /**
     * The same -1 to NULL rule as insertAlbum, applied after unboxing the admin id.
     */
    public void setAlbumAdmin(Long localAlbumId, Long adminId) {
        ContentValues values = new ContentValues();
        values.put("admin_id", adminId);
        if (adminId == -1) {
            values.putNull("admin_id");
        }
        sDatabase.update("albums", values,
                "local_album_id=?", new String[]{Long.toString(localAlbumId)});
    }

    /**
     * Selects albums whose role differs from the viewer role id; when user_role has no "viewer"
     * row, getRoleId returns -1 and no album is excluded.
     */
    public List<Album> getAlbumsForSync() {
        List<Album> albums = new ArrayList<Album>();
        Cursor cursor = sDatabase.query("albums",
                albumColumns2, "user_role!= ?",
                new String[]{Long.toString(getRoleId("viewer"))}, null, null, null
        );
        // Walks the cursor from the last row to the first, so the list is the reverse of the
        // cursor's order; an empty result leaves the cursor before the first row and the loop adds
        // nothing.
        cursor.moveToLast();
        while (!cursor.isBeforeFirst()) {
            Album comment = cursorToAlbum(cursor);
            albums.add(comment);
            cursor.moveToPrevious();
        }
        cursor.close();
        return albums;
    }

    /**
     * Excludes both the viewer and ex_user roles; a role name missing from user_role turns into -1
     * and excludes nothing. The list comes back in reverse cursor order, like getAlbumsForSync.
     */
    public List<Album> getAlbumsNotViewer() {
        List<Album> albums = new ArrayList<Album>();
        Cursor cursor = sDatabase.query("albums",
                albumColumns2, "user_role != ? and user_role != ?",
                new String[]{Long.toString(getRoleId("viewer")), Long.toString(getRoleId("ex_user"))}, null, null, null
        );
        cursor.moveToLast();
        while (!cursor.isBeforeFirst()) {
            Album comment = cursorToAlbum(cursor);
            albums.add(comment);
            cursor.moveToPrevious();
        }
        cursor.close();
        return albums;
    }

    /**
     * Returns null when no album has the id or when its server_album_id is still NULL.
     */
    public String getServerAlbumId(long localAlbumId) {
        String serverAlbumId = null;
        Cursor cursor = sDatabase.query("albums",
                albumServerIdColumn, "local_album_id=?",
                new String[]{Long.toString(localAlbumId)}, null, null, null
        );
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            serverAlbumId = cursor.getString(0);
            cursor.moveToNext();
        }
        cursor.close();
        return serverAlbumId;
    }

    /**
     * Returns -1 when no album has that server id; with several matches, the last one's local id
     * is returned.
     */
    public long getLocalAlbumIdByServerId(String id) {
        long albumId = -1;
        Cursor cursor = sDatabase.query("albums",
                albumLocalIdColumn, "server_album_id=?",
                new String[]{id}, null, null, null
        );
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            albumId = cursor.getInt(cursor.getColumnIndex("local_album_id"));
            cursor.moveToNext();
        }
        cursor.close();
        return albumId;
    }

    public void setServerAlbumId(String serverAlbumId, long localAlbumId) {
        ContentValues values = new ContentValues();
        values.put("server_album_id", serverAlbumId);
        sDatabase.update("albums", values,
                "local_album_id=?", new String[]{Long.toString(localAlbumId)});
    }

    /**
     * False when the album doesn't exist; only a stored value of exactly 1 counts as enabled, so
     * 0, 2 or NULL all read as disabled.
     */
    public boolean isAutoCaptionEnabled(long albumId) {
        boolean enabled = false;
        Cursor cursor = sDatabase.query("albums",
                new String[]{"auto_caption_status"},
                "local_album_id=?", new String[]{Long.toString(albumId)},
                null, null, null
        );
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            enabled = cursor.getInt(cursor.getColumnIndex
                    ("auto_caption_status")) == 1;
            cursor.moveToNext();
        }
        cursor.close();
        return enabled;
    }

    /**
     * Returns 0 when the album doesn't exist, so 0 also stands for "no change recorded".
     */
    public long getLastChangedTime(long albumId) {
        long lastChangedTime = 0;
        Cursor cursor = sDatabase.query("albums",
                new String[]{"last_changed_time"},
                "local_album_id=?", new String[]{Long.toString(albumId)},
                null, null, null
        );
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            lastChangedTime = cursor.getLong(cursor.getColumnIndex
                    ("last_changed_time"));
            cursor.moveToNext();
        }
        cursor.close();
        return lastChangedTime;
    }

    public void setAutoCaptionStatus(long id, int status) {
        ContentValues values = new ContentValues();
        values.put("auto_caption_status", status);
        sDatabase.update("albums", values,
                "local_album_id=?", new String[]{Long.toString(id)});
    }

    public void setLastChangedTime(long id, long changedTime) {
        ContentValues values = new ContentValues();
        values.put("last_changed_time", changedTime);
        sDatabase.update("albums", values,
                "local_album_id=?", new String[]{Long.toString(id)});
    }

    /**
     * serverPhotoUrl goes to s3_thumbnail_photo_path and serverThumbnailUrl to s3_photo_path; the
     * two columns are swapped the same way wherever they are written and read, as in
     * setPhotoS3Paths. An album id or clickedBy of -1 is stored as NULL. Photos with a NULL album
     * are the ones getPhotosByAlbumId(-1), deleteNullAlbumPhotos and getRecentNullAlbumPhotoCount
     * select.
     */
    public long insertPhoto(String localPhotoPath, long localAlbumId, String caption,
                            String description, long clickedBy, int isSynced, int isPosted, String serverId,
                            double latitude, double longitude, long clickedDatetime,
                            String localThumbnailPath,
                            String serverPhotoUrl,
                            String serverThumbnailUrl, long likeCount, long commentCount, boolean isLiked) {
        ContentValues values = new ContentValues();
        values.put("local_photo_path", localPhotoPath);
        values.put("local_album_id", localAlbumId);
        // The -1 sentinel makes the photo album-less; such rows are the ones the null-album
        // queries select.
        if (localAlbumId == -1) {
            values.putNull("local_album_id");
        }
        values.put("caption", caption);
        values.put("description", description);
        values.put("clicked_by", clickedBy);
        if (clickedBy == -1) {
            values.putNull("clicked_by");
        }


        values.put("is_synced", isSynced);
        values.put("is_posted", isPosted);
        // New photos start with no SNS post pending; markPhotoToBePosted later sets 3, which
        // getPhotosToBePosted selects.
        values.put("to_be_posted_to_sns", 0);
        values.put("server_id", serverId);
        values.put("latitude", latitude);
        values.put("longitude", longitude);
        values.put("clicked_datetime", clickedDatetime);

        values.put("local_thumbnail_photo_path", localThumbnailPath);
        values.put("s3_thumbnail_photo_path", serverPhotoUrl);
        values.put("s3_photo_path", serverThumbnailUrl);
        // Epoch milliseconds at insert time, unlike last_modified_time, which touchAlbum sets to
        // SQLite text and the mappers parse.
        values.put("created_time", System.currentTimeMillis());
        values.put("number_of_likes", likeCount);
        values.put("number_of_comments", commentCount);
        // Both like flags start equal, so a newly inserted photo has no local like change that
        // still differs from the server.
        if (isLiked) {
            values.put("is_liked_local", 1);
            values.put("is_liked_server", 1);
        } else {
            values.put("is_liked_local", 0);
            values.put("is_liked_server", 0);
        }
        return sDatabase.insert("photos", null, values);


    }

    /**
     * Deletes photos whose album is NULL and returns the number of rows deleted.
     */
    public int deleteNullAlbumPhotos() {
        return sDatabase.delete("photos", "local_album_id is null", null);
    }

    /**
     * Returns the number of photos removed for the album; it doesn't touch photos with a NULL
     * album.
     */
    public int deletePhotosByAlbum(long localAlbumId) {
        return sDatabase.delete("photos",
                "local_album_id=?", new String[]{Long.toString(localAlbumId)});
    }

    public int deletePhotoById(long localPhotoId) {
        return sDatabase.delete("photos",
                "local_photo_id=?", new String[]{Long.toString(localPhotoId)});
    }

    /**
     * Returns every contacts row in the cursor's order, mapped by cursorToContact.
     */
    public List<ContactEntry> getAllContacts() {
        List<ContactEntry> contacts = new ArrayList<ContactEntry>();
        Cursor cursor = sDatabase.query("contacts",
                contactColumns, null, null, null, null, null
        );
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            ContactEntry comment = cursorToContact(cursor);
            contacts.add(comment);
            cursor.moveToNext();
        }
        cursor.close();
        return contacts;
    }

    public List<SyncStatus> getEmailContactItems() {
        // contact_type is compared with SyncStatus.STATUS_IDLE; getPhoneContactItems uses
        // STATUS_DONE instead.
        Cursor cursor = sDatabase.query("table_contact_items", contactItemColumns, "contact_type =?", new String[]{String.valueOf(SyncStatus.STATUS_IDLE)}, null, null, null
        );
        // An empty result gives an empty list; each item is mapped as cursorToContactItem
        // describes, so the contact id ends up in getLastSuccessTime.
        cursor.moveToFirst();
        List<SyncStatus> contacts = new ArrayList<SyncStatus>();
        while (!cursor.isAfterLast()) {
            SyncStatus contactItem = cursorToContactItem(cursor);
            contacts.add(contactItem);
            cursor.moveToNext();
        }
        cursor.close();
        return contacts;
    }

    /**
     * Returns the items whose contact_type equals SyncStatus.STATUS_DONE, mapped the same way as
     * getEmailContactItems.
     */
    public List<SyncStatus> getPhoneContactItems() {
        Cursor cursor = sDatabase.query("table_contact_items", contactItemColumns, "contact_type =?", new String[]{String.valueOf(SyncStatus.STATUS_DONE)}, null, null, null
        );
        cursor.moveToFirst();
        List<SyncStatus> contacts = new ArrayList<SyncStatus>();
        while (!cursor.isAfterLast()) {
            SyncStatus contactItem = cursorToContactItem(cursor);
            contacts.add(contactItem);
            cursor.moveToNext();
        }
        cursor.close();
        return contacts;
    }

    /**
     * Returns all items of one contact, whatever their type.
     */
    public List<SyncStatus> getContactItemsByContact(long contactId) {
        Cursor cursor = sDatabase.query("table_contact_items", contactItemColumns, "contact_id =? ", new String[]{String.valueOf(contactId)}, null, null, null
        );
        cursor.moveToFirst();
        List<SyncStatus> contacts = new ArrayList<SyncStatus>();
        while (!cursor.isAfterLast()) {
            SyncStatus contactItem = cursorToContactItem(cursor);
            contacts.add(contactItem);
            cursor.moveToNext();
        }
        cursor.close();
        return contacts;
    }

    /**
     * The argument must not be null. "*" lists every unregistered contact; any other text is
     * matched as a substring through LIKE, so % and _ in it act as wildcards, and ASCII letters
     * match without regard to case. Results are sorted by name.
     */
    public List<ContactEntry> searchContacts(String s) {
        List<ContactEntry> contacts = new ArrayList<ContactEntry>();
        Cursor cursor;
        if (s.equals("*")) {
            cursor = sDatabase.query("contacts",
                    contactColumns,
                    "is_registered =? ",
                    new String[]{String.valueOf(0)}, null, null, "name ASC"
            );
        } else {
            cursor = sDatabase.query("contacts",
                    contactColumns,
                    "is_registered =? and name like ? ",
                    new String[]{String.valueOf(0), "%" + s + "%"}, null, null, "name ASC"
            );
        }
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            ContactEntry contact = cursorToContact(cursor);
            contacts.add(contact);
            cursor.moveToNext();
        }
        cursor.close();
        return contacts;
    }

    /**
     * Finds the contact item whose text equals the phone number, takes its contact id (stored in
     * lastSuccessTime) and sets is_registered = 1 on that contact. With several matching items the
     * last one wins; with none, id stays 0 and the update targets contact_id 0. Returns the number
     * of contacts updated.
     */
    public int registerContactAsUser(String phoneNumber) {
        Cursor cursor = sDatabase.query("table_contact_items",
                contactItemColumns, "contact_item =?",
                new String[]{phoneNumber}, null, null, null
        );
        long id = 0;
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            SyncStatus contactItem = cursorToContactItem(cursor);
            if (contactItem != null) {
                id = contactItem.getLastSuccessTime();
            }
            cursor.moveToNext();
        }
        cursor.close();
        ContentValues values = new ContentValues();
        values.put("is_registered", 1);
        logger.log("  setting is registered to 1 : " + id + phoneNumber);
        return sDatabase.update("contacts", values,
                "contact_id=?", new String[]{String.valueOf(id)});
    }

    /**
     * Returns the number of contacts updated, 0 when the id is unknown.
     */
    public int markContactInvited(long id) {
        ContentValues values = new ContentValues();
        values.put("is_invited", 1);
        return sDatabase.update("contacts", values,
                "contact_id=?", new String[]{String.valueOf(id)});
    }

    /**
     * Returns every user sorted by name, mapped as cursorToUser describes.
     */
    public List<Contact> getUsers() {
        List<Contact> contacts = new ArrayList<Contact>();
        Cursor cursor = sDatabase.query("users",
                userColumns, null, null, null, null, "name ASC"
        );
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Contact contact = cursorToUser(cursor);
            contacts.add(contact);
            cursor.moveToNext();
        }
        cursor.close();
        return contacts;
    }

    /**
     * Only counts matches, so it tells nothing about which row or how many rows share the google
     * id.
     */
    public boolean isGoogleUserPresent(String googleId) {
        boolean present;
        Cursor cursor = sDatabase.query("users", userColumns,
                "google_id=?", new String[]{googleId}, null, null, null
        );
        present = cursor.getCount() > 0;
        cursor.close();
        return present;
    }


    /**
     * Used by insertContactsAndItems to skip contact ids that are already stored.
     */
    private boolean hasContact(long id) {
        boolean present;
        Cursor cursor = sDatabase.query("contacts", contactColumns,
                "contact_id=?", new String[]{String.valueOf(id)}, null, null, null
        );
        present = cursor.getCount() > 0;
        cursor.close();
        return present;
    }

    /**
     * Requires both the item text and its type to match, so the same phone number stored under
     * another type counts as absent.
     */
    public boolean hasContactItem(String item, int status) {
        boolean present;
        Cursor cursor = sDatabase.query("table_contact_items", contactItemColumns,
                "contact_item=? and contact_type=? ", new String[]{item, String.valueOf(status)}, null, null, null
        );
        present = cursor.getCount() > 0;
        cursor.close();
        return present;
    }

    /**
     * Same "*" and LIKE rules as searchContacts, but over users and without a registration filter;
     * the argument must not be null.
     */
    public List<Contact> searchUsers(String s) {
        List<Contact> contacts = new ArrayList<Contact>();
        Cursor cursor;
        if (s.equals("*")) {
            cursor = sDatabase.query("users",
                    userColumns,
                    null, null,
                    null, null, "name ASC"
            );
        } else {
            cursor = sDatabase.query("users",
                    userColumns,
                    "name like ? ", new String[]{"%" + s + "%"}, null, null, "name ASC"
            );
        }
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Contact contact = cursorToUser(cursor);
            contacts.add(contact);
            cursor.moveToNext();
        }
        cursor.close();
        return contacts;
    }

    /**
     * count(*) always yields one row, so reading it right after moveToFirst is safe even for an
     * album with no photos, which gives 0.
     */
    public long getPostedPhotoCount(long id) {
        Cursor cursor = sDatabase.rawQuery("select count(*) from photos where local_album_id =? " +
                "and is_posted =? ;", new String[]{Long.toString(id), Long.toString(1)});
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        return count;
    }

    /**
     * Posted photos of the album with both coordinates non-zero, oldest clicked first; a photo at
     * latitude 0 and longitude 12 is left out, as is any photo whose coordinates are still 0,0.
     */
    public List<Photo> getPhotosWithLatLng(long id) {
        List<Photo> photos = new ArrayList<Photo>();
        Cursor cursor = sDatabase.query("photos",
                photoColumns2, "local_album_id=? and " +
                        "is_posted=? and " +
                        "latitude != ? and " +
                        "longitude != ? ",
                new String[]{Long.toString(id), Integer.toString(1),
                        Double.toString(0), Double.toString(0)}, null, null,
                "clicked_datetime ASC", null
        );
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Photo photo = cursorToPhoto(cursor);
            photos.add(photo);
            cursor.moveToNext();
        }
        cursor.close();
        return photos;
    }

    /**
     * Every posted photo of the album, ordered by clicked_datetime ascending.
     */
    public List<Photo> getPostedPhotos(long id) {
        List<Photo> photos = new ArrayList<Photo>();
        Cursor cursor = sDatabase.query("photos",
                photoColumns2, "local_album_id=? and " +
                        "is_posted=?",
                new String[]{Long.toString(id), Integer.toString(1)}, null, null,
                "clicked_datetime ASC", null
        );
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Photo photo = cursorToPhoto(cursor);
            photos.add(photo);
            cursor.moveToNext();
        }
        cursor.close();
        return photos;
    }

    /**
     * Same filter as getPostedPhotos, but the most recently modified first, by the
     * last_modified_time column.
     */
    public List<Photo> getPhotosByLastModified(long id) {
        List<Photo> photos = new ArrayList<Photo>();
        Cursor cursor = sDatabase.query("photos",
                photoColumns2, "local_album_id=? and " +
                        "is_posted=?",
                new String[]{Long.toString(id), Integer.toString(1)}, null, null,
                "last_modified_time DESC", null
        );
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Photo photo = cursorToPhoto(cursor);
            photos.add(photo);
            cursor.moveToNext();
        }
        cursor.close();
        return photos;
    }

    /**
     * Posted photos that are also marked synced, oldest clicked first.
     */
    public List<Photo> getSyncedPostedPhotos(long id) {
        List<Photo> photos = new ArrayList<Photo>();
        Cursor cursor = sDatabase.query("photos",
                photoColumns2, "local_album_id=? and " +
                        "is_posted=? and " +
                        "is_synced=?",
                new String[]{Long.toString(id), Integer.toString(1),
                        Integer.toString(1)}, null, null,
                "clicked_datetime ASC", null
        );
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Photo photo = cursorToPhoto(cursor);
            photos.add(photo);
            cursor.moveToNext();
        }
        cursor.close();
        return photos;
    }

    /**
     * Queries through the app's content provider at CONTENT_URI/photos instead of sDatabase, for
     * posted photos that are not yet synced. A null cursor or a RemoteException both leave the
     * list empty; the exception is only printed.
     */
    public List<Photo> getRemoteUnsyncedPhotos(long id, ContentProviderClient client) {
        List<Photo> photos = new ArrayList<Photo>();
        Uri uri = Uri.withAppendedPath(
                HindSitesContentProvider.CONTENT_URI,
                "photos");
        String[] args = new String[3];
        args[0] = Long.toString(id);
        args[1] = Integer.toString(1);
        args[2] = Integer.toString(0);
        try {
            Cursor cursor = client.query(uri,
                    photoColumns2, "local_album_id=? and " +
                            "is_posted=? and " +
                            "is_synced=?",
                    args, null);
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    Photo photo = cursorToPhoto(cursor);
                    photos.add(photo);
                    cursor.moveToNext();
                }
                cursor.close();
            }

        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return photos;
    }

    /**
     * An id of -1 selects photos with a NULL album, the ones insertPhoto stores for album -1;
     * select * still works with cursorToPhoto because it looks columns up by name.
     */
    public List<Photo> getPhotosByAlbumId(int id) {
        List<Photo> photos = new ArrayList<Photo>();
        Cursor cursor;
        if (id == -1) {
            cursor = sDatabase.rawQuery("select * from photos where local_album_id is null;", new String[]{});
        } else {
            cursor = sDatabase.query("photos",
                    photoColumns2, "local_album_id=?",
                    new String[]{Integer.toString(id)}, null, null, null
            );
        }
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Photo photo = cursorToPhoto(cursor);
            photos.add(photo);
            cursor.moveToNext();
        }
        cursor.close();
        return photos;
    }

    /**
     * Counts the same rows getPostedLocatedPhotos returns; the loop reads the single count row,
     * and the result is 0 for an album with no match.
     */
    public int countPostedPhotosWithLatLng(long id) {
        Cursor cursor = sDatabase.rawQuery("select count(*) from photos where local_album_id=? and " +
                "is_posted=? and " +
                "latitude !=? and " +
                "longitude !=? ", new String[]{Long.toString(id), Integer.toString(1), Integer.toString(0), Integer.toString(0)});
        cursor.moveToFirst();
        int count = 0;
        while (!cursor.isAfterLast()) {
            count = cursor.getInt(0);
            cursor.moveToNext();
        }
        cursor.close();
        return count;
    }

    /**
     * Same filter as getPhotosWithLatLng, without an ORDER BY, so the list follows the cursor's
     * order.
     */
    public List<Photo> getPostedLocatedPhotos(long id) {
        List<Photo> photos = new ArrayList<Photo>();
        Cursor cursor = sDatabase.query("photos",
                photoColumns2, "local_album_id=? and " +
                        "is_posted=? and " +
                        "latitude !=? and " +
                        "longitude !=? ", new String[]{Long.toString(id), Integer.toString(1), Integer.toString(0), Integer.toString(0)}, null, null, null, null
        );
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Photo photo = cursorToPhoto(cursor);
            photos.add(photo);
            cursor.moveToNext();
        }
        cursor.close();
        return photos;
    }

    /**
     * Only photos with both coordinates exactly 0 match; together with getPostedLocatedPhotos this
     * leaves out posted photos with one zero and one non-zero coordinate.
     */
    public List<Photo> getPostedPhotosWithoutLatLng(long id) {
        List<Photo> photos = new ArrayList<Photo>();
        Cursor cursor = sDatabase.query("photos",
                photoColumns2, "local_album_id=? and " +
                        "is_posted=? and " +
                        "latitude =? and " +
                        "longitude =? ",
                new String[]{
                        Long.toString(id), Integer.toString(1),
                        Integer.toString(0), Integer.toString(0)
                },
                null, null, null, null
        );
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Photo photo = cursorToPhoto(cursor);
            photos.add(photo);
            cursor.moveToNext();
        }
        cursor.close();
        return photos;
    }

    /**
     * Returns the full local_photo_path, which cursorToPhoto stores in thumbnailUrl, not the local
     * thumbnail path; null when the photo doesn't exist.
     */
    public String getPhotoLocalPath(long localPhotoId) {
        String localPath = null;
        Cursor cursor = sDatabase.query("photos",
                photoColumns2, "local_photo_id=? ", new String[]{Long.toString(localPhotoId)}, null, null, null
        );
        cursor.moveToFirst();
        Photo photo = null;
        while (!cursor.isAfterLast()) {
            photo = cursorToPhoto(cursor);
            cursor.moveToNext();
        }
        cursor.close();
        if (photo != null) {
            localPath = photo.getThumbnailUrl();
        }
        return localPath;
    }

    /**
     * cursorToPhoto puts server_id into caption, so this returns the server id, or null when the
     * photo is missing.
     */
    public String getPhotoServerId(long localPhotoId) {
        String serverId = null;
        Cursor cursor = sDatabase.query("photos",
                photoColumns2, "local_photo_id=? ", new String[]{Long.toString(localPhotoId)}, null, null, null
        );
        cursor.moveToFirst();
        Photo photo = null;
        while (!cursor.isAfterLast()) {
            photo = cursorToPhoto(cursor);
            cursor.moveToNext();
        }
        cursor.close();
        if (photo != null) {
            serverId = photo.getCaption();
        }
        return serverId;
    }

    /**
     * ownerId holds local_photo_id, so this maps a server id to the local id; -1 when no photo has
     * it.
     */
    public long getPhotoIdByServerId(String serverId) {
        Photo photo = null;
        Cursor cursor = sDatabase.query("photos",
                photoColumns2, "server_id=? ", new String[]{serverId}, null, null, null
        );
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            photo = cursorToPhoto(cursor);
            cursor.moveToNext();
        }
        cursor.close();
        long id = -1;
        if (photo != null) {
            id = photo.getOwnerId();
        }
        return id;
    }

    public void markPhotoSynced(long photoId) {
        ContentValues values = new ContentValues();
        values.put("is_synced", 1);
        sDatabase.update("photos", values,
                "local_photo_id=?", new String[]{Long.toString(photoId)});
    }

    public void setPhotoLatLng(long photoId, double latitude, double longitude) {
        ContentValues values = new ContentValues();
        values.put("latitude", latitude);
        values.put("longitude", longitude);
        sDatabase.update("photos", values, "local_photo_id=?", new String[]{Long.toString(photoId)});
    }

    public void markPhotoPosted(long photoId) {
        ContentValues values = new ContentValues();
        values.put("is_posted", 1);
        sDatabase.update("photos", values,
                "local_photo_id=?", new String[]{Long.toString(photoId)});
    }

    /**
     * Stores the id as given, so -1 is kept as -1 rather than NULL and such a photo is not matched
     * by the local_album_id is null queries.
     */
    public void setPhotoAlbumId(Long localPhotoId, long localAlbumId) {
        ContentValues values = new ContentValues();
        values.put("local_album_id", localAlbumId);
        sDatabase.update("photos", values,
                "local_photo_id=?", new String[]{Long.toString(localPhotoId)});
    }

    public void setPhotoDescription(Long localPhotoId, String description) {
        ContentValues values = new ContentValues();
        values.put("description", description);
        sDatabase.update("photos", values,
                "local_photo_id=?", new String[]{Long.toString(localPhotoId)});
    }

    /**
     * Selects photos of the album whose to_be_posted_to_sns is 3, the value markPhotoToBePosted
     * writes.
     */
    public List<Photo> getPhotosToBePosted(Long id) {
        List<Photo> photos = new ArrayList<Photo>();
        Cursor cursor = sDatabase.query("photos",
                photoColumns2, "local_album_id=? and " +
                        "to_be_posted_to_sns=?",
                new String[]{Long.toString(id), Integer.toString(3)}, null, null, null
        );
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Photo photo = cursorToPhoto(cursor);
            photos.add(photo);
            cursor.moveToNext();
        }
        cursor.close();
        return photos;
    }

    public void markPhotoToBePosted(Long localPhotoId) {
        ContentValues values = new ContentValues();
        values.put("to_be_posted_to_sns", 3);
        sDatabase.update("photos", values,
                "local_photo_id=?", new String[]{Long.toString(localPhotoId)});
    }

    /**
     * Returns 0 when the photo doesn't exist; otherwise the value cursorToPhoto places in
     * likeCount for the last matching row.
     */
    private long getPhotoPostedFlags(long id) {
        Cursor cursor = sDatabase.query("photos",
                photoColumns2, "local_photo_id=? ",
                new String[]{Long.toString(id)}, null, null, null
        );
        cursor.moveToFirst();
        long flags = 0;
        while (!cursor.isAfterLast()) {
            Photo photo = cursorToPhoto(cursor);
            flags = photo.getLikeCount();
            cursor.moveToNext();
        }
        cursor.close();
        return flags;
    }

    /**
     * Keeps only bit value 1 of the value from getPhotoPostedFlags; for example, 3 becomes 1 and 2
     * becomes 0, and the result replaces to_be_posted_to_sns.
     */
    public void setPhotoToBePostedFlags(Long localPhotoId) {
        ContentValues values = new ContentValues();
        long flag = getPhotoPostedFlags(localPhotoId);
        flag = (flag & 1L);
        values.put("to_be_posted_to_sns", flag);
        sDatabase.update("photos", values,
                "local_photo_id=?", new String[]{Long.toString(localPhotoId)});
    }

    /**
     * Only the local flag changes; the server flag stays as it was until markPhotoLikedServer or
     * markPhotoUnlikedServer updates it.
     */
    public void markPhotoLikedLocal(Long localPhotoId) {
        ContentValues values = new ContentValues();
        values.put("is_liked_local", 1);
        sDatabase.update("photos", values,
                "local_photo_id=?", new String[]{Long.toString(localPhotoId)});
    }

    public void markPhotoUnlikedLocal(Long localPhotoId) {
        ContentValues values = new ContentValues();
        values.put("is_liked_local", 0);
        sDatabase.update("photos", values,
                "local_photo_id=?", new String[]{Long.toString(localPhotoId)});
    }

    public void markPhotoLikedServer(Long localPhotoId) {
        ContentValues values = new ContentValues();
        values.put("is_liked_server", 1);
        sDatabase.update("photos", values,
                "local_photo_id=?", new String[]{Long.toString(localPhotoId)});
    }

    public void markPhotoUnlikedServer(Long localPhotoId) {
        ContentValues values = new ContentValues();
        values.put("is_liked_server", 0);
        sDatabase.update("photos", values,
                "local_photo_id=?", new String[]{Long.toString(localPhotoId)});
    }

    /**
     * A boxed Long argument picks this overload and a primitive long picks the one below; both
     * write the same column.
     */
    public void setPhotoNumberOfLikes(Long localPhotoId, long numberOfLikes) {
        ContentValues values = new ContentValues();
        values.put("number_of_likes", numberOfLikes);
        sDatabase.update("photos", values,
                "local_photo_id=?", new String[]{Long.toString(localPhotoId)});
    }

    /**
     * Boxed twin of setPhotoNumberOfComments(long, long); both write number_of_comments.
     */
    public void setPhotoNumberOfComments(Long localPhotoId, long numberOfComments) {
        ContentValues values = new ContentValues();
        values.put("number_of_comments", numberOfComments);
        sDatabase.update("photos", values,
                "local_photo_id=?", new String[]{Long.toString(localPhotoId)});
    }

    /**
     * Sets the flag the remote caption-or-description query filters on; clearPhotoModifiedFlags
     * resets it.
     */
    public void markCaptionModified(Long localPhotoId) {
        ContentValues values = new ContentValues();
        values.put("locally_modified_caption", 1);
        sDatabase.update("photos", values,
                "local_photo_id=?", new String[]{Long.toString(localPhotoId)});
    }

    public void markDescriptionModified(Long localPhotoId) {
        ContentValues values = new ContentValues();
        values.put("locally_modified_description", 1);
        sDatabase.update("photos", values,
                "local_photo_id=?", new String[]{Long.toString(localPhotoId)});
    }

    /**
     * Sets the flag getRemoteModifiedLikePhotos filters on; clearLikeModified resets it.
     */
    public void markLikeModified(Long localPhotoId) {
        ContentValues values = new ContentValues();
        values.put("locally_modified_like", 1);
        sDatabase.update("photos", values,
                "local_photo_id=?", new String[]{Long.toString(localPhotoId)});
    }

    /**
     * Clears the caption and description flags together; the like and lat/lng flags have their own
     * clear methods.
     */
    public void clearPhotoModifiedFlags(Long localPhotoId) {
        ContentValues values = new ContentValues();
        values.put("locally_modified_caption", 0);
        values.put("locally_modified_description", 0);
        sDatabase.update("photos", values,
                "local_photo_id=?", new String[]{Long.toString(localPhotoId)});
    }

    /**
     * Sets the flag getRemoteModifiedLatLngPhotos filters on; clearLatLngModified resets it.
     */
    public void markLatLngModified(Long localPhotoId) {
        ContentValues values = new ContentValues();
        values.put("locally_modified_latlng", 1);
        sDatabase.update("photos", values,
                "local_photo_id=?", new String[]{Long.toString(localPhotoId)});
    }

    public void clearLatLngModified(Long localPhotoId) {
        ContentValues values = new ContentValues();
        values.put("locally_modified_latlng", 0);
        sDatabase.update("photos", values,
                "local_photo_id=?", new String[]{Long.toString(localPhotoId)});
    }

    public void clearLikeModified(Long localPhotoId) {
        ContentValues values = new ContentValues();
        values.put("locally_modified_like", 0);
        sDatabase.update("photos", values,
                "local_photo_id=?", new String[]{Long.toString(localPhotoId)});
    }

    /**
     * Sets the album's name-changed flag to 1; clearAlbumNameModified writes 0 back.
     */
    public void markAlbumNameModified(Long localAlbumId) {
        ContentValues values = new ContentValues();
        values.put("locally_modified_album_name", 1);
        sDatabase.update("albums", values,
                "local_album_id=?", new String[]{Long.toString(localAlbumId)});
    }

    public void markAlbumDescriptionModified(Long localAlbumId) {
        ContentValues values = new ContentValues();
        values.put("locally_modified_description", 1);
        sDatabase.update("albums", values,
                "local_album_id=?", new String[]{Long.toString(localAlbumId)});
    }

    /**
     * Sets the cover-changed flag; cursorToAlbum exposes it through setLocallyModifiedCoverPhoto.
     */
    public void markAlbumCoverModified(Long localAlbumId) {
        ContentValues values = new ContentValues();
        values.put("locally_modified_cover_photo", 1);
        sDatabase.update("albums", values,
                "local_album_id=?", new String[]{Long.toString(localAlbumId)});
    }

    public void clearAlbumNameModified(Long localAlbumId) {
        ContentValues values = new ContentValues();
        values.put("locally_modified_album_name", 0);
        sDatabase.update("albums", values,
                "local_album_id=?", new String[]{Long.toString(localAlbumId)});
    }

    public void clearAlbumDescriptionModified(Long localAlbumId) {
        ContentValues values = new ContentValues();
        values.put("locally_modified_description", 0);
        sDatabase.update("albums", values,
                "local_album_id=?", new String[]{Long.toString(localAlbumId)});
    }

    public void clearAlbumCoverModified(Long localAlbumId) {
        ContentValues values = new ContentValues();
        values.put("locally_modified_cover_photo", 0);
        sDatabase.update("albums", values,
                "local_album_id=?", new String[]{Long.toString(localAlbumId)});
    }

    public void setPhotoCaption(Long localPhotoId, String caption) {
        ContentValues values = new ContentValues();
        values.put("caption", caption);
        sDatabase.update("photos", values,
                "local_photo_id=?", new String[]{Long.toString(localPhotoId)});
    }

    /**
     * Writes both fields in one update, so a reader never sees the new caption with the old
     * description.
     */
    public void updatePhotoCaptionAndDescription(long localPhotoId, String caption, String description) {
        ContentValues values = new ContentValues();
        values.put("caption", caption);
        values.put("description", description);
        sDatabase.update("photos", values,
                "local_photo_id=?", new String[]{Long.toString(localPhotoId)});
    }

    public void setPhotoNumberOfLikes(long localPhotoId, long numberOfLikes) {
        ContentValues values = new ContentValues();
        values.put("number_of_likes", numberOfLikes);
        sDatabase.update("photos", values,
                "local_photo_id=?", new String[]{Long.toString(localPhotoId)});
    }

    public void setPhotoNumberOfComments(long localPhotoId, long numberOfComments) {
        ContentValues values = new ContentValues();
        values.put("number_of_comments", numberOfComments);
        sDatabase.update("photos", values,
                "local_photo_id=?", new String[]{Long.toString(localPhotoId)});
    }

    public void setPhotoThumbnailPath(Long localPhotoId, String path) {
        ContentValues values = new ContentValues();
        values.put("local_thumbnail_photo_path", path);
        sDatabase.update("photos", values,
                "local_photo_id=?", new String[]{Long.toString(localPhotoId)});
    }

    /**
     * The first argument goes to s3_thumbnail_photo_path and the second to s3_photo_path, the same
     * crossing insertPhoto uses, so both columns stay consistent with each other.
     */
    public void setPhotoS3Paths(Long localPhotoId, String s3Path, String s3ThumbnailPath) {
        ContentValues values = new ContentValues();
        values.put("s3_thumbnail_photo_path", s3Path);
        values.put("s3_photo_path", s3ThumbnailPath);
        sDatabase.update("photos", values,
                "local_photo_id=?", new String[]{Long.toString(localPhotoId)});
    }

    public void setPhotoServerId(long localPhotoId, String serverPhotoId) {
        ContentValues values = new ContentValues();
        values.put("server_id", serverPhotoId);
        sDatabase.update("photos", values,
                "local_photo_id=?", new String[]{Long.toString(localPhotoId)});
    }

    public void setUserProfilePhotoPath(Long id, String path) {
        ContentValues values = new ContentValues();
        values.put("local_profile_photo_path", path);
        sDatabase.update("users", values,
                "local_user_id=?", new String[]{Long.toString(id)});
    }

    /**
     * Returns null when no photo has the id; buildNotificationMessage relies on that null to skip
     * like and comment messages for deleted photos.
     */
    public Photo getPhoto(Long localPhotoId) {
        Photo photo = null;
        Cursor cursor = sDatabase.query("photos",
                photoColumns2, "local_photo_id=?",
                new String[]{Long.toString(localPhotoId)}, null, null, null
        );
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            photo = cursorToPhoto(cursor);
            cursor.moveToNext();
        }
        cursor.close();
        return photo;
    }

    /**
     * invitationType is Toggle.OFF for a contributor invite and Toggle.ON for a viewer invite. No
     * duplicate check is made, so repeated calls make the getters below return the same contact id
     * more than once.
     */
    public void insertInvite(long contactId, String serverAlbumId, int invitationType) {
        ContentValues values = new ContentValues();
        values.put("contact_id", contactId);
        values.put("server_album_id", serverAlbumId);
        values.put("invitation_type", invitationType);
        sDatabase.insert("table_invite", null, values);
    }

    /**
     * Returns one id per invite row, in cursor order, so an empty list means no contributor
     * invites for that server album.
     */
    public List<Long> getContributorInviteContactIds(String serverAlbumId) {
        List<Long> ids = new ArrayList<Long>();
        Cursor cursor = sDatabase.query("table_invite",
                contactIdColumn,
                "server_album_id=? and invitation_type=? ",
                new String[]{serverAlbumId, String.valueOf(Toggle.OFF)}, null, null, null
        );
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Long id = cursor.getLong(cursor.getColumnIndex("contact_id"));
            ids.add(id);
            cursor.moveToNext();
        }
        cursor.close();
        return ids;
    }


    /**
     * Same as the contributor lookup, selecting rows whose type is Toggle.ON.
     */
    public List<Long> getViewerInviteContactIds(String serverAlbumId) {
        List<Long> ids = new ArrayList<Long>();
        Cursor cursor = sDatabase.query("table_invite",
                contactIdColumn,
                "server_album_id=? and invitation_type=? ",
                new String[]{serverAlbumId, String.valueOf(Toggle.ON)}, null, null, null
        );
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Long id = cursor.getLong(cursor.getColumnIndex("contact_id"));
            ids.add(id);
            cursor.moveToNext();
        }
        cursor.close();
        return ids;
    }

    /**
     * Runs two transactions in turn: first the contacts, skipping ids already stored, then every
     * item. The first commits before the items start, so a failing item can't roll back the new
     * contacts; instead the catch below deletes them.
     */
    public void insertContactsAndItems(List<ContactEntry> contactEntries, List<SyncStatus> contactItems) {
        // With no column list, the four bound values fill the table's columns in their declared
        // order: contact id, 0, 0, then the name.
        String sql = "INSERT INTO contacts VALUES (?,?, ?, ?);";
        SQLiteStatement statement = sDatabase.compileStatement(sql);
        sDatabase.beginTransaction();
        try {
            for (ContactEntry contactEntry : contactEntries) {
                // The check runs inside the open transaction, so a second entry with the same id
                // later in the same list sees the row just inserted and is skipped.
                if (!hasContact(contactEntry.getContactId())) {
                    // One compiled statement is reused for every row, so the old bindings are
                    // cleared before each new set.
                    statement.clearBindings();
                    statement.bindLong(1, contactEntry.getContactId());
                    statement.bindLong(2, 0);
                    statement.bindLong(3, 0);
                    statement.bindString(4, contactEntry.getName());
                    statement.execute();
                }
            }
            // Reached only when the loop finishes; an exception skips it, endTransaction then
            // rolls back, and the exception leaves the method after the statement is closed.
            sDatabase.setTransactionSuccessful();
        } finally {
            sDatabase.endTransaction();
            statement.close();
        }
        String sql1 = "INSERT INTO table_contact_items(contact_id,contact_type ,contact_item) VALUES (?,?,?)";
        SQLiteStatement statement1 = sDatabase.compileStatement(sql1);
        sDatabase.beginTransaction();
        try {
            for (SyncStatus contactItem : contactItems) {
                statement1.clearBindings();
                // SyncStatus carries the item: lastSuccessTime holds the contact id, status the
                // item type and message the item text, matching cursorToContactItem.
                statement1.bindLong(1, contactItem.getLastSuccessTime());
                statement1.bindLong(2, contactItem.getStatus());
                statement1.bindString(3, contactItem.getMessage());
                // A failed insert is logged and then removes every item and the contact row of
                // that contact id; the loop continues and the transaction still commits with those
                // deletions.
                try {
                    statement1.executeInsert();
                } catch (SQLiteException e) {
                    logger.log(e.getMessage());
                    sDatabase.delete("table_contact_items",
                            "contact_id=?",
                            new String[]{String.valueOf(contactItem.getLastSuccessTime())});
                    sDatabase.delete("contacts",
                            "contact_id=?",
                            new String[]{String.valueOf(contactItem.getLastSuccessTime())});
                }
            }

            sDatabase.setTransactionSuccessful();
        } finally {
            sDatabase.endTransaction();
            statement1.close();
        }
    }

    /**
     * Stores the album id and the acting user's id in by_id; the row starts unseen, so
     * getUnseenNotificationCount includes it.
     */
    public long insertNotification(long albumId, String contactId, int notificationType, int notificationCode) {
        ContentValues values = new ContentValues();
        values.put("local_album_id", albumId);
        values.put("by_id", contactId);
        values.put("notification_type", notificationType);
        values.put("notification_code", notificationCode);
        values.put("seen", 0);
        return sDatabase.insert("notifications", null, values);
    }

    /**
     * Has no album id: the name goes to new_name and the id to by_id, so buildNotificationMessage
     * can only use it through codes 10 and 11 or the no-album branch.
     */
    public long insertNotification(String id, String name, int notificationType, int notificationCode) {
        ContentValues values = new ContentValues();
        values.put("new_name", name);
        values.put("by_id", id);
        values.put("notification_type", notificationType);
        values.put("notification_code", notificationCode);
        values.put("seen", 0);
        return sDatabase.insert("notifications", null, values);
    }

    /**
     * The old and new album names go to old_name and new_name, which buildNotificationMessage
     * reads as url and coverUrl for code 6.
     */
    public long insertNotification(long albumId, String oldName, String newName, String byId, int notificationType, int notificationCode) {
        ContentValues values = new ContentValues();
        values.put("local_album_id", albumId);
        values.put("by_id", byId);
        values.put("old_name", oldName);
        values.put("new_name", newName);
        values.put("notification_type", notificationType);
        values.put("notification_code", notificationCode);
        values.put("seen", 0);
        return sDatabase.insert("notifications", null, values);
    }

    /**
     * The first argument is written to local_album_id, and both the acting and target ids are
     * kept.
     */
    public long insertNotification(long photoId, String byId, String forId, int notificationType, int notificationCode) {
        ContentValues values = new ContentValues();
        values.put("local_album_id", photoId);
        values.put("by_id", byId);
        values.put("for_id", forId);
        values.put("notification_type", notificationType);
        values.put("notification_code", notificationCode);
        values.put("seen", 0);
        return sDatabase.insert("notifications", null, values);
    }

    public long insertNotification(String oldName, String newName, int notificationType, int notificationCode, String id) {
        ContentValues values = new ContentValues();
        values.put("old_name", oldName);
        values.put("new_name", newName);
        values.put("notification_type", notificationType);
        values.put("notification_code", notificationCode);
        values.put("seen", 0);
        return sDatabase.insert("notifications", null, values);
    }

    /**
     * The number goes into count; for code 5 buildNotificationMessage prints it, and
     * incrementNotificationCount adds to it.
     */
    public long insertNotification(long albumId, String id, int number, int notificationType, int notificationCode) {
        ContentValues values = new ContentValues();
        values.put("local_album_id", albumId);
        values.put("by_id", id);
        values.put("count", number);
        values.put("notification_type", notificationType);
        values.put("notification_code", notificationCode);
        values.put("seen", 0);
        return sDatabase.insert("notifications", null, values);
    }

    /**
     * The first argument is written to local_album_id and the old and new captions to old_name and
     * new_name.
     */
    public long insertNotificationOldNew(long photoId, String id, String oldCaption, String newCaption, int notificationType, int notificationCode) {
        ContentValues values = new ContentValues();
        values.put("local_album_id", photoId);
        values.put("by_id", id);
        values.put("old_name", oldCaption);
        values.put("new_name", newCaption);
        values.put("notification_type", notificationType);
        values.put("notification_code", notificationCode);
        values.put("seen", 0);
        return sDatabase.insert("notifications", null, values);
    }

    /**
     * Stores album, actor and photo ids, with the name in new_name, which the type 1 code 8
     * message prints as the actor.
     */
    public long insertNotification(long albumId, String id, long photoId, String name, int notificationType, int notificationCode) {
        ContentValues values = new ContentValues();
        values.put("local_album_id", albumId);
        values.put("by_id", id);
        values.put("local_photo_id", photoId);
        values.put("new_name", name);
        values.put("notification_type", notificationType);
        values.put("notification_code", notificationCode);
        values.put("seen", 0);
        return sDatabase.insert("notifications", null, values);
    }


    /**
     * The comment text is stored in new_name and the server id in old_name.
     */
    public long insertNotification(long albumId, String id, long photoId, String comment, String serverId, int notificationType, int notificationCode) {
        ContentValues values = new ContentValues();
        values.put("local_album_id", albumId);
        values.put("by_id", id);
        values.put("local_photo_id", photoId);
        values.put("new_name", comment);
        values.put("old_name", serverId);
        values.put("notification_type", notificationType);
        values.put("notification_code", notificationCode);
        values.put("seen", 0);
        return sDatabase.insert("notifications", null, values);
    }

    /**
     * Has no album or photo id; the name goes to new_name and the comment to old_name.
     */
    public long insertNotification(String byId, String forId, String name,
                                   String comment, int notificationType, int notificationCode) {
        ContentValues values = new ContentValues();
        values.put("by_id", byId);
        values.put("for_id", forId);
        values.put("new_name", name);
        values.put("old_name", comment);
        values.put("notification_type", notificationType);
        values.put("notification_code", notificationCode);
        values.put("seen", 0);
        return sDatabase.insert("notifications", null, values);
    }


    /**
     * Like the overload above but without an acting id: name, target id and comment only.
     */
    public long insertNotification(String name, String forId, String comment, int notificationType, int notificationCode) {
        ContentValues values = new ContentValues();
        values.put("new_name", name);
        values.put("for_id", forId);
        values.put("old_name", comment);
        values.put("notification_type", notificationType);
        values.put("notification_code", notificationCode);
        values.put("seen", 0);
        return sDatabase.insert("notifications", null, values);
    }

    /**
     * All notifications, newest last_modified_time first, mapped as cursorToNotification
     * describes.
     */
    public List<Album2> getNotifications() {
        List<Album2> notifications = new ArrayList<Album2>();
        Cursor cursor = sDatabase.query("notifications",
                notificationColumns, null, null, null, null, "last_modified_time DESC"
        );
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Album2 notification = cursorToNotification(cursor);
            notifications.add(notification);
            cursor.moveToNext();
        }
        cursor.close();
        return notifications;
    }

    /**
     * Counts rows with seen = 0 across all types; every insertNotification overload starts rows at
     * 0.
     */
    public int getUnseenNotificationCount() {
        Cursor cursor = sDatabase.rawQuery("select count(*) from notifications where seen =0 ", null);
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        logger.log(" count " + count);
        cursor.close();
        return count;
    }

    /**
     * Unseen rows whose notification_type is 1.
     */
    public List<Album2> getUnseenNotificationsTypeOne() {
        List<Album2> notifications = new ArrayList<Album2>();
        Cursor cursor = sDatabase.query("notifications",
                notificationColumns, "notification_type=? and seen =? "
                , new String[]{Long.toString(1), Integer.toString(0)}, null, null, null
        );
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Album2 notification = cursorToNotification(cursor);
            notifications.add(notification);
            cursor.moveToNext();
        }
        cursor.close();
        return notifications;
    }

    /**
     * Unseen rows whose notification_type is 2.
     */
    public List<Album2> getUnseenNotificationsTypeTwo() {
        List<Album2> notifications = new ArrayList<Album2>();
        Cursor cursor = sDatabase.query("notifications",
                notificationColumns,
                "notification_type=?" +
                        "and seen =? "
                , new String[]{Long.toString(2), Integer.toString(0)}, null, null, null
        );
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Album2 notification = cursorToNotification(cursor);
            notifications.add(notification);
            cursor.moveToNext();
        }
        cursor.close();
        return notifications;
    }

    public void markNotificationSeen(long id) {
        ContentValues values = new ContentValues();
        values.put("seen", 1);
        sDatabase.update("notifications", values, "notification_id =?", new String[]{Long.toString(id)});
    }

    /**
     * Removes only code 8 rows for that photo and acting id; other codes for the same photo stay.
     */
    public void deletePhotoNotifications(long localPhotoId, String contactId) {
        sDatabase.delete("notifications", "local_photo_id =? and "
                        + "by_id =? and "
                        + "notification_code =?",
                new String[]{Long.toString(localPhotoId), contactId, Integer.toString(8)}
        );
    }

    /**
     * Returns the number of code 5 rows whose old_name equals the argument.
     */
    public int deleteNotificationByOldName(String oldName) {
        return sDatabase.delete("notifications",
                "old_name =? and "
                        + "notification_code =?",
                new String[]{oldName, Integer.toString(5)}
        );
    }

    public int deleteNotificationsByAlbum(long localAlbumId) {
        return sDatabase.delete("notifications",
                "local_album_id =?", new String[]{Long.toString(localAlbumId)});
    }

    public int deleteNotificationsByPhoto(long localPhotoId) {
        return sDatabase.delete("notifications",
                "local_photo_id =?", new String[]{Long.toString(localPhotoId)});
    }

    public int deleteNotificationById(long notificationId) {
        return sDatabase.delete("notifications", "notification_id =?",
                new String[]{Long.toString(notificationId)});
    }

    /**
     * Marks every row of the type as seen, read or not, and returns the number of rows updated.
     */
    public int markNotificationsSeenByType(int type) {
        ContentValues values = new ContentValues();
        values.put("seen", 1);
        return sDatabase.update("notifications", values, "notification_type =?", new String[]{Integer.toString(type)});
    }

    /**
     * Adds to the count held in the passed object, not to the stored value, and writes it to the
     * row whose notification_id the object carries in lastSyncTime; a stored count of 3 with count
     * 2 becomes 5.
     */
    public void incrementNotificationCount(Album2 notification, int count) {
        ContentValues values = new ContentValues();
        values.put("count", notification.getCount() + count);
        sDatabase.update("notifications", values, "notification_id =?", new String[]{Long.toString(notification.getLastSyncTime())});
    }

    /**
     * Looks for an unseen code 5 row with the same album and acting id; returns null when there is
     * none, and the last match when there are several, ready for incrementNotificationCount.
     */
    public Album2 findMatchingNotification(Album2 notification) {
        Album2 temp = null;
        Cursor cursor = sDatabase.query("notifications",
                notificationColumns, "local_album_id=? and " +
                        "by_id =? and seen =? and " +
                        "notification_code =? ",
                new String[]{Long.toString(notification.getId()), notification.getName(), Integer.toString(0), Integer.toString(5)}, null, null, null
        );
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            temp = cursorToNotification(cursor);
            cursor.moveToNext();
        }
        cursor.close();
        return temp;
    }

    /**
     * Builds text from the mapped fields: photoCount is notification_code, status is
     * notification_type, name is by_id, description is for_id, url is old_name, coverUrl is
     * new_name, date is local_photo_id. Returns null when no branch produces a message, so callers
     * must handle null.
     */
    public String buildNotificationMessage(Album2 notification) {
        String message = null;
        logger.log(" " + notification);
        // Codes 10 and 11 are checked before the album lookup and whatever the type, so they work
        // for rows with no album.
        if (notification.getPhotoCount() == 10) {
            if (notification.getName() != null) {
                message = notification.getCoverUrl() + " started following you ";
            }
        } else if (notification.getPhotoCount() == 11) {
            if (notification.getUrl() != null) {
                message = notification.getDescription() + " created a new album " + notification.getCoverUrl() + ". Click to check out photos!";
                logger.log("message is : 12390" + message);
            }
        } else if (notification.getStatus() == 2 && notification.getPhotoCount() == 1) {
            logger.log(" ADD AS VIEWER " + notification.getDescription() + " " + notification.getCoverUrl());
            if (notification.getDescription() != null) {
                message = notification.getDescription() + " invited you to view album '" + notification.getCoverUrl() + "'";
            } else {
                message = "You were invited to view album '" + notification.getCoverUrl() + "'";
            }
        } else {
            // The remaining branches need the album locally; getAlbum returns null for unknown
            // ids, which sends the row to the no-album branch below.
            Album album = getAlbum(notification.getId());
            if (album != null) {
                // Type 1 codes resolve google ids in by_id and for_id to display names through
                // getUserByGoogleId; an unknown id falls back to a wording without the name or
                // gives no message.
                if (notification.getStatus() == 1) {
                    switch (notification.getPhotoCount()) {
                        case 1:
                            if (notification.getName() != null && getUserByGoogleId(notification.getName()) != null) {
                                message = getUserByGoogleId(notification.getName()).getName() + " added you to album '" + album.getAlbumName() + "'";
                            } else {
                                message = "You were added to album '" + album.getAlbumName() + "'";
                            }
                            break;
                        case 2:
                            message = "You were removed from album '" + album.getAlbumName() + "'";
                            break;
                        case 3:
                            // Code 3 names the added user from for_id; without that user there is
                            // no message at all.
                            if (getUserByGoogleId(notification.getDescription()) == null) {
                                break;
                            }
                            if (notification.getName() != null && getUserByGoogleId(notification.getName()) != null) {
                                message = getUserByGoogleId(notification.getName()).getName() + " added " + getUserByGoogleId(notification.getDescription()).getName() + " to album '" + album.getAlbumName() + "'";
                            } else {
                                message = getUserByGoogleId(notification.getDescription()).getName() + " was added to album '" + album.getAlbumName() + "'";
                            }
                            break;
                        case 4:
                            if (getUserByGoogleId(notification.getDescription()) != null) {
                                message = getUserByGoogleId(notification.getDescription()).getName() + " was removed from album '" + album.getAlbumName() + "'";
                            }
                            break;
                        // For code 5, a count of 1 gives "<name> added 1 photo to '<album>'", and
                        // a count of 4 gives "<name> added 4 photos to '<album>'"; an unknown
                        // acting user gives null.
                        case 5:

                            Contact contact = getUserByGoogleId(notification.getName());
                            if (contact != null) {
                                String name = contact.getName();
                                if (notification.getCount() == 1) {
                                    message = name + " added 1 photo to '" + album.getAlbumName() + "'";
                                } else {
                                    message = name + " added " + notification.getCount() + " photos to '" + album.getAlbumName() + "'";
                                }
                            }
                            break;
                        case 6:
                            if (notification.getName() != null && getUserByGoogleId(notification.getName()) != null) {
                                message = "Album name changed from '" + notification.getUrl() + "' to '" + notification.getCoverUrl() + "' by " + getUserByGoogleId(notification.getName()).getName();
                            } else {
                                message = "Album name changed from '" + notification.getUrl() + "' to '" + notification.getCoverUrl() + "'";
                            }
                            break;
                        case 7:
                            if (notification.getName() != null && getUserByGoogleId(notification.getName()) != null) {
                                message = "Cover photo changed for album '" + album.getAlbumName() + "' by " + getUserByGoogleId(notification.getName()).getName();
                            } else {
                                message = "Cover photo changed for album '" + album.getAlbumName() + "'";
                            }
                            break;
                        // Like and comment messages are built only while the photo in
                        // local_photo_id is still stored and by_id is set.
                        case 8:
                            if (getPhoto(notification.getDate()) != null && notification.getName() != null) {
                                message = notification.getCoverUrl() + " liked a photo in album '" + album.getAlbumName() + "'";
                            }
                            break;
                        case 9:
                            if (getPhoto(notification.getDate()) != null && notification.getName() != null) {
                                message = notification.getCoverUrl() + " commented on a photo in album '" + album.getAlbumName() + "' : \"" + notification.getUrl() + "\"";
                            }
                            break;
                        case 12:
                            if (notification.getName() != null) {
                                message = notification.getCoverUrl() + " started viewing your album '" + album.getAlbumName() + "'";
                            }
                            break;
                    }
                } else {
                    // For types other than 1, only codes 8 and 9 produce text; every other code
                    // leaves message null.
                    switch (notification.getPhotoCount()) {
                        case 8:
                            if (notification.getName() != null) {
                                message = notification.getName() + " liked a photo in album '" + album.getAlbumName() + "'";
                            }
                            break;
                        case 9:
                            if (notification.getName() != null) {
                                message = notification.getCoverUrl() + " commented '" + notification.getUrl() + "' on a photo in album '" + album.getAlbumName() + "' ";
                            }
                            break;
                    }
                }
            } else {
                // With no local album, only type 2 rows with code 5 or 9 produce a message.
                if (notification.getPhotoCount() == 5 && notification.getStatus() == 2) {
                    message = "New photos in album '" + notification.getCoverUrl() + "'";
                }
                if (notification.getPhotoCount() == 9 && notification.getStatus() == 2) {
                    message = notification.getCoverUrl() + " commented '" + notification.getUrl() + "' on a photo you commented.";
                }
            }
        }
        return message;
    }

    /**
     * Returns the new local_user_id, or -1 when the insert fails; nothing here prevents two rows
     * with the same google id.
     */
    public long insertUser(String name, String id, String path, String contactNumber, int registered,
                           int isFollowed) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("google_id", id);
        values.put("local_profile_photo_path", path);
        values.put("phone_number", contactNumber);
        values.put("registered", registered);
        values.put("is_followed_by_me", isFollowed);
        return sDatabase.insert("users", null, values);
    }

    /**
     * Updates by local id; the other update methods below follow the same pattern with one column
     * each.
     */
    public void updateUserNameAndProfilePhoto(String name, String profilePhotoPath, long id) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("local_profile_photo_path", profilePhotoPath);
        sDatabase.update("users", values, "local_user_id=?", new String[]{Long.toString(id)});
    }

    public void updateUserName(String name, long id) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        sDatabase.update("users", values, "local_user_id=?", new String[]{Long.toString(id)});
    }

    public void updateUserPhoneNumber(String phoneNumber, long id) {
        ContentValues values = new ContentValues();
        values.put("phone_number", phoneNumber);
        sDatabase.update("users", values, "local_user_id=?", new String[]{Long.toString(id)});
    }

    public void updateUserProfilePhoto(String profilePhotoPath, long id) {
        ContentValues values = new ContentValues();
        values.put("local_profile_photo_path", profilePhotoPath);
        sDatabase.update("users", values, "local_user_id=?", new String[]{Long.toString(id)});
    }

    public void updateUserCoverPhoto(String coverPhotoPath, long id) {
        ContentValues values = new ContentValues();
        values.put("local_cover_photo_path", coverPhotoPath);
        sDatabase.update("users", values, "local_user_id=?", new String[]{Long.toString(id)});
    }

    /**
     * Keyed by google id rather than local id, so every user row with that google id changes.
     */
    public void setUserFollowed(String id, int status) {
        ContentValues values = new ContentValues();
        values.put("is_followed_by_me", status);
        sDatabase.update("users", values, "google_id=?", new String[]{id});
    }

    /**
     * False when no user has the google id; only a stored 1 counts as followed.
     */
    public boolean isUserFollowed(String id) {
        int isFollowed = 0;
        Cursor cursor = sDatabase.query("users",
                new String[]{
                        "is_followed_by_me"
                }, "google_id=?",
                new String[]{id}, null, null, null
        );
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            isFollowed = cursor.getInt(cursor.getColumnIndex("is_followed_by_me"));
            cursor.moveToNext();
        }
        cursor.close();
        return (isFollowed == 1);
    }

    /**
     * Either id given as -1 is stored as NULL; active becomes 1 or 0 in user_active.
     */
    public long insertAlbumUser(long localUserId, long localAlbumId, boolean active) {
        ContentValues values = new ContentValues();
        values.put("local_user_id", localUserId);
        if (localUserId == -1) {
            values.putNull("local_user_id");
        }
        values.put("local_album_id", localAlbumId);
        if (localAlbumId == -1) {
            values.putNull("local_album_id");
        }
        if (active) {
            values.put("user_active", 1);
        } else {
            values.put("user_active", 0);
        }
        return sDatabase.insert("album_users", null, values);
    }

    /**
     * Returns only active members, mapped as cursorToSyncCounters describes.
     */
    public List<SyncCounters> getActiveAlbumUsers(Long albumId) {
        List<SyncCounters> albumUsers = new ArrayList<SyncCounters>();
        Cursor cursor = sDatabase.query("album_users",
                albumUsersColumns, "local_album_id=? and " +
                        "user_active=?", new String[]{Long.toString(albumId),
                        Integer.toString(1)}, null, null, null
        );
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            SyncCounters counters = cursorToSyncCounters(cursor);
            albumUsers.add(counters);
            cursor.moveToNext();
        }
        cursor.close();
        return albumUsers;
    }

    /**
     * uploadCount holds album_users_id, so this returns the membership row id, or 0 when the user
     * isn't in the album.
     */
    public long getAlbumUserId(long localAlbumId, long localUserId) {
        long albumUserId = 0;
        Cursor cursor = sDatabase.query("album_users",
                albumUsersColumns, "local_album_id=? and " +
                        "local_user_id=?", new String[]{Long.toString(localAlbumId),
                        Long.toString(localUserId)}, null, null, null
        );
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            SyncCounters counters = cursorToSyncCounters(cursor);
            albumUserId = counters.getUploadCount();
            cursor.moveToNext();
        }
        cursor.close();
        return albumUserId;
    }

    /**
     * Counts rows regardless of user_active, so an inactive member still counts as present.
     */
    public boolean hasAlbumUser(long localAlbumId, long localUserId) {
        boolean hasUser;
        Cursor cursor = sDatabase.query("album_users",
                albumUsersColumns, "local_album_id=? and " +
                        "local_user_id=?", new String[]{Long.toString(localAlbumId),
                        Long.toString(localUserId)}, null, null, null
        );
        hasUser = cursor.getCount() > 0;
        cursor.close();
        return hasUser;
    }

    /**
     * errorCount holds user_active, so this is true only when some matching row stores 1.
     */
    public boolean isAlbumUserActive(Long localAlbumId, long localUserId) {
        boolean active = false;
        Cursor cursor = sDatabase.query("album_users",
                albumUsersColumns, "local_album_id=? and " +
                        "local_user_id=?", new String[]{Long.toString(localAlbumId),
                        Long.toString(localUserId)}, null, null, null
        );
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            SyncCounters counters = cursorToSyncCounters(cursor);
            if (counters.getErrorCount() == 1) {
                active = true;
            }
            cursor.moveToNext();
        }
        cursor.close();
        return active;
    }

    /**
     * Updates existing rows only; a pair without a row needs insertAlbumUser first.
     */
    public void setAlbumUserActive(long localUserId, Long albumId, boolean active) {
        ContentValues values = new ContentValues();
        if (active) {
            values.put("user_active", 1);
        } else {
            values.put("user_active", 0);
        }

        sDatabase.update("album_users", values,
                "local_album_id=? and " +
                        "local_user_id=?",
                new String[]{
                        Long.toString(albumId), Long.toString(localUserId)
                }
        );
    }

    /**
     * Same as setAlbumUserActive with active false: the row stays, which hasAlbumUser still sees.
     */
    public void deactivateAlbumUser(long localUserId, Long albumId) {
        ContentValues values = new ContentValues();
        values.put("user_active", 0);
        sDatabase.update("album_users", values,
                "local_album_id=? and " +
                        "local_user_id=?",
                new String[]{Long.toString(albumId), Long.toString(localUserId)
                }
        );
    }

    /**
     * Deletes the membership row, so afterwards hasAlbumUser returns false as well.
     */
    public void removeAlbumUser(long localUserId, Long albumId) {
        sDatabase.delete("album_users",
                "local_album_id=? and " +
                        "local_user_id=?",
                new String[]{Long.toString(albumId), Long.toString(localUserId)
                }
        );
    }

    /**
     * Returns an empty Contact, not null, when no user has the id, so callers can't use null to
     * test presence here.
     */
    public Contact getUser(long localUserId) {
        Contact contact = new Contact();
        Cursor cursor = sDatabase.query("users", userColumns,
                "local_user_id=?", new String[]{Long.toString(localUserId)},
                null, null, null
        );
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            contact = cursorToUser(cursor);
            cursor.moveToNext();
        }
        cursor.close();
        return contact;
    }

    /**
     * Returns null for a null google id or when no user matches; with duplicates, the last row
     * wins.
     */
    public Contact getUserByGoogleId(String googleId) {
        Contact contact = null;
        if (googleId != null) {
            Cursor cursor = sDatabase.query("users", userColumns,
                    "google_id=?", new String[]{googleId}, null, null, null
            );
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                contact = cursorToUser(cursor);
                cursor.moveToNext();
            }
            cursor.close();
        }
        return contact;
    }

    /**
     * Returns null when no role has the id; Preference carries the row id and name as cursorToRole
     * maps them.
     */
    public String getRoleName(long roleId) {
        String role = null;
        Cursor cursor = sDatabase.query("user_role",
                roleColumns2, "role_id=?",
                new String[]{Long.toString(roleId)}, null, null, null
        );
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Preference r = cursorToRole(cursor);
            role = r.getKey();
            cursor.moveToNext();
        }
        cursor.close();
        return role;
    }

    /**
     * Returns -1 when the name is absent; the album queries pass that -1 on as a role id.
     */
    public long getRoleId(String roleName) {
        long roleId = -1;
        Cursor cursor = sDatabase.query("user_role",
                roleColumns2, "role_name=?",
                new String[]{roleName}, null, null, null
        );
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Preference r = cursorToRole(cursor);
            roleId = r.getRowId();
            cursor.moveToNext();
        }
        cursor.close();
        return roleId;
    }

    /**
     * Each column goes into a Photo setter of another name. ownerId is local_photo_id, userId the
     * album, thumbnailUrl the local path, note the local thumbnail path, albumName the caption,
     * title the description, caption the server id, albumId clicked_datetime, location and tag the
     * two S3 paths, likeCount to priority the modified flags, endTime comments, startTime likes,
     * shareCount and commentCount the like flags.
     */
    private Photo cursorToPhoto(Cursor cursor) {
        Photo photo = new Photo();
        photo.setOwnerId(cursor.getInt(cursor.getColumnIndex("local_photo_id")));
        photo.setUserId(cursor.getInt(cursor.getColumnIndex("local_album_id")));
        photo.setThumbnailUrl(cursor.getString(cursor.getColumnIndex("local_photo_path")));
        photo.setNote(cursor.getString(cursor.getColumnIndex("local_thumbnail_photo_path")));
        photo.setAlbumName(cursor.getString(cursor.getColumnIndex("caption")));
        photo.setTitle(cursor.getString(cursor.getColumnIndex("description")));
        // Rating holds is_synced, viewCount is_posted and order to_be_posted_to_sns, each read as
        // an int flag.
        photo.setTimestamp(cursor.getInt(cursor.getColumnIndex("clicked_by")));
        photo.setRating(cursor.getInt(cursor.getColumnIndex("is_synced")));
        photo.setViewCount(cursor.getInt(cursor.getColumnIndex("is_posted")));
        photo.setOrder(cursor.getInt(cursor.getColumnIndex("to_be_posted_to_sns")));
        photo.setCaption(cursor.getString(cursor.getColumnIndex("server_id")));
        photo.setLatitude(cursor.getDouble(cursor.getColumnIndex("latitude")));
        photo.setLongitude(cursor.getDouble(cursor.getColumnIndex("longitude")));
        photo.setAlbumId(cursor.getLong(cursor.getColumnIndex("clicked_datetime")));
        photo.setLocation(cursor.getString(cursor.getColumnIndex("s3_thumbnail_photo_path")));
        photo.setTag(cursor.getString(cursor.getColumnIndex("s3_photo_path")));
        photo.setLikeCount(cursor.getInt(cursor.getColumnIndex("locally_modified_caption")));
        photo.setWidth(cursor.getInt(cursor.getColumnIndex("locally_modified_description")));
        photo.setHeight(cursor.getInt(cursor.getColumnIndex("locally_modified_like")));
        photo.setPriority(cursor.getInt(cursor.getColumnIndex("locally_modified_latlng")));
        photo.setEndTime(cursor.getLong(cursor.getColumnIndex("number_of_comments")));
        photo.setStartTime(cursor.getLong(cursor.getColumnIndex("number_of_likes")));
        photo.setShareCount(cursor.getInt(cursor.getColumnIndex("is_liked_local")));
        photo.setCommentCount(cursor.getInt(cursor.getColumnIndex("is_liked_server")));
        photo.setCreatedTime(cursor.getLong(cursor.getColumnIndex("created_time")));
        // last_modified_time is SQLite text such as CURRENT_TIMESTAMP writes, so it goes through
        // StringUtils.parseTimestamp rather than getLong.
        photo.setModifiedTime(StringUtils.parseTimestamp(cursor.getString(cursor.getColumnIndex("last_modified_time"))));
        return photo;
    }

    /**
     * Album setters match the column names; local_album_id, admin_id, user_role and
     * auto_post_status are read with getInt, while the times and viewer count use getLong.
     */
    private Album cursorToAlbum(Cursor cursor) {
        Album a = new Album();
        a.setAlbumId(cursor.getInt(cursor.getColumnIndex("local_album_id")));
        a.setServerAlbumId(cursor.getString(cursor.getColumnIndex("server_album_id")));
        a.setAlbumName(cursor.getString(cursor.getColumnIndex("album_name")));
        a.setDescription(cursor.getString(cursor.getColumnIndex("description")));
        a.setCover(cursor.getString(cursor.getColumnIndex("cover")));
        a.setAdminId(cursor.getInt(cursor.getColumnIndex("admin_id")));
        a.setUserRole(cursor.getInt(cursor.getColumnIndex("user_role")));
        a.setAutoPostStatus(cursor.getInt(cursor.getColumnIndex("auto_post_status")));
        a.setLocallyModifiedAlbumName(cursor.getInt(cursor.getColumnIndex("locally_modified_album_name")));
        a.setLocallyModifiedDescription(cursor.getInt(cursor.getColumnIndex("locally_modified_description")));
        a.setLocallyModifiedCoverPhoto(cursor.getInt(cursor.getColumnIndex("locally_modified_cover_photo")));
        a.setCreatedTime(cursor.getLong(cursor.getColumnIndex("created_time")));
        a.setAutoCaptionStatus(cursor.getInt(cursor.getColumnIndex("auto_caption_status")));
        a.setLastChangedTime(cursor.getLong(cursor.getColumnIndex("last_changed_time")));
        a.setLastModifiedTime(StringUtils.parseTimestamp(cursor.getString(cursor.getColumnIndex("last_modified_time"))));
        a.setIsPublic(cursor.getInt(cursor.getColumnIndex("is_public")));
        a.setNumberOfViewers(cursor.getLong(cursor.getColumnIndex("number_of_viewers")));
        return a;
    }

    /**
     * rowId holds role_id and key holds role_name.
     */
    private Preference cursorToRole(Cursor cursor) {
        Preference p = new Preference();
        p.setRowId(cursor.getInt(cursor.getColumnIndex("role_id")));
        p.setKey(cursor.getString(cursor.getColumnIndex("role_name")));
        return p;
    }


    /**
     * id is local_user_id, subtitle the google id, description the profile photo path, count the
     * registered flag, city the phone number, address the cover photo path and total the followed
     * flag.
     */
    private Contact cursorToUser(Cursor cursor) {
        Contact contact = new Contact();
        contact.setId(cursor.getInt(cursor.getColumnIndex("local_user_id")));
        contact.setSubtitle(cursor.getString(cursor.getColumnIndex("google_id")));
        contact.setName(cursor.getString(cursor.getColumnIndex("name")));
        contact.setDescription(cursor.getString(cursor.getColumnIndex("local_profile_photo_path")));
        contact.setCount(cursor.getInt(cursor.getColumnIndex("registered")));
        contact.setCity(cursor.getString(cursor.getColumnIndex("phone_number")));
        contact.setAddress(cursor.getString(cursor.getColumnIndex("local_cover_photo_path")));
        contact.setTotal(cursor.getInt(cursor.getColumnIndex("is_followed_by_me")));
        return contact;
    }

    /**
     * status holds is_registered and type holds is_invited.
     */
    private ContactEntry cursorToContact(Cursor cursor) {
        ContactEntry contact = new ContactEntry();
        contact.setContactId(cursor.getInt(cursor.getColumnIndex("contact_id")));
        contact.setName(cursor.getString(cursor.getColumnIndex("name")));
        contact.setStatus(cursor.getInt(cursor.getColumnIndex("is_registered")));
        contact.setType(cursor.getInt(cursor.getColumnIndex("is_invited")));
        return contact;
    }

    /**
     * lastAttemptTime holds the item's own id, lastSuccessTime the owning contact id, status the
     * contact_type and message the item text; the insert and lookup methods depend on this
     * mapping.
     */
    private SyncStatus cursorToContactItem(Cursor cursor) {
        SyncStatus contactItem = new SyncStatus();
        contactItem.setLastAttemptTime(cursor.getLong(cursor.getColumnIndex("contact_item_id")));
        contactItem.setMessage(cursor.getString(cursor.getColumnIndex("contact_item")));
        contactItem.setStatus(cursor.getInt(cursor.getColumnIndex("contact_type")));
        contactItem.setLastSuccessTime(cursor.getLong(cursor.getColumnIndex("contact_id")));
        return contactItem;
    }

    private String cursorToSelfEmail(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex("self_email"));
    }

    private int cursorToSelfRegistered(Cursor cursor) {
        return cursor.getInt(cursor.getColumnIndex("self_is_registered"));
    }

    private long cursorToSelfCheckRemind(Cursor cursor) {
        return cursor.getLong(cursor.getColumnIndex("self_check_remind_to_sync"));
    }

    private int cursorToSelfShowContributor(Cursor cursor) {
        return cursor.getInt(cursor.getColumnIndex("self_show_contributor_notification"));
    }

    private int cursorToSelfShowViewer(Cursor cursor) {
        return cursor.getInt(cursor.getColumnIndex("self_show_viewer_notification"));
    }

    private String cursorToSelfContributorTone(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex("self_contributor_tone"));
    }

    private String cursorToSelfViewerTone(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex("self_viewer_tone"));
    }

    private int cursorToSelfAllowSync(Cursor cursor) {
        return cursor.getInt(cursor.getColumnIndex("self_allow_sync_on_mobile"));
    }

    /**
     * name holds the Facebook access token, email the app id and phone the Facebook user id.
     */
    private ContactInfo cursorToSelf(Cursor cursor) {
        ContactInfo contactInfo = new ContactInfo();
        contactInfo.setName(cursor.getString(cursor.getColumnIndex("self_fb_access_token")));
        contactInfo.setEmail(cursor.getString(cursor.getColumnIndex("self_fb_app_id")));
        contactInfo.setPhone(cursor.getString(cursor.getColumnIndex("self_fb_user_id")));
        return contactInfo;
    }

    /**
     * Field mapping that buildNotificationMessage depends on: lastSyncTime is notification_id, id
     * the album, name by_id, description for_id, date the photo, url old_name, coverUrl new_name,
     * position seen, photoCount notification_code and status notification_type.
     */
    private Album2 cursorToNotification(Cursor cursor) {
        Album2 notification = new Album2();
        notification.setLastSyncTime(cursor.getInt(cursor.getColumnIndex("notification_id")));
        notification.setId(cursor.getLong(cursor.getColumnIndex("local_album_id")));
        notification.setName(cursor.getString(cursor.getColumnIndex("by_id")));
        notification.setDescription(cursor.getString(cursor.getColumnIndex("for_id")));
        notification.setDate(cursor.getLong(cursor.getColumnIndex("local_photo_id")));
        notification.setUrl(cursor.getString(cursor.getColumnIndex("old_name")));
        notification.setCoverUrl(cursor.getString(cursor.getColumnIndex("new_name")));
        notification.setCount(cursor.getInt(cursor.getColumnIndex("count")));
        notification.setPosition(cursor.getInt(cursor.getColumnIndex("seen")));
        notification.setPhotoCount(cursor.getInt(cursor.getColumnIndex("notification_code")));
        notification.setUpdatedTime(StringUtils.parseTimestamp(cursor.getString(cursor.getColumnIndex("last_modified_time"))));
        notification.setStatus(cursor.getInt(cursor.getColumnIndex("notification_type")));
        return notification;
    }

    /**
     * lastSyncTime holds the user id, downloadCount the album id, uploadCount the membership row
     * id and errorCount the active flag.
     */
    private SyncCounters cursorToSyncCounters(Cursor cursor) {
        SyncCounters counters = new SyncCounters();
        counters.setLastSyncTime(cursor.getInt(cursor.getColumnIndex("local_user_id")));
        counters.setDownloadCount(cursor.getInt(cursor.getColumnIndex("local_album_id")));
        counters.setUploadCount(cursor.getInt(cursor.getColumnIndex("album_users_id")));
        counters.setErrorCount(cursor.getInt(cursor.getColumnIndex("user_active")));
        return counters;
    }

    private String cursorToBlobData(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex("blob_data"));
    }

    /**
     * Matches the caption exactly, so a caption that differs only in case or spacing isn't found.
     */
    public List<Photo> getPhotosByAlbumAndCaption(long id, String caption) {
        List<Photo> photos = new ArrayList<Photo>();
        Cursor cursor = sDatabase.query("photos",
                photoColumns2, "local_album_id=? and " +
                        "caption=?",
                new String[]{Long.toString(id), caption}, null, null, null, null
        );
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Photo photo = cursorToPhoto(cursor);
            photos.add(photo);
            cursor.moveToNext();
        }
        cursor.close();
        return photos;
    }

    /**
     * Goes through the content provider like getRemoteUnsyncedPhotos, selecting posted, synced
     * photos with a pending caption or description edit; the parentheses keep the or from escaping
     * the album and status filters.
     */
    public List<Photo> getRemoteModifiedCaptionOrDescriptionPhotos
            (long id, ContentProviderClient client) {
        List<Photo> photos = new ArrayList<Photo>();
        Uri uri = Uri.withAppendedPath(HindSitesContentProvider.CONTENT_URI, "photos");
        String[] args = new String[5];
        args[0] = Long.toString(id);
        args[1] = Integer.toString(1);
        args[2] = Integer.toString(1);
        args[3] = Integer.toString(1);
        args[4] = Integer.toString(1);
        try {
            Cursor cursor = client.query(uri, photoColumns2,
                    "local_album_id=? and " +
                            "is_posted=? and " +
                            "is_synced=? and " +
                            "(locally_modified_caption=? or " +
                            "locally_modified_description=? )",
                    args, null);
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    Photo photo = cursorToPhoto(cursor);
                    photos.add(photo);
                    cursor.moveToNext();
                }
                cursor.close();
            }

        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return photos;
    }

    /**
     * Posted, synced photos of the album with a pending like change; a RemoteException is printed
     * and leaves the list empty.
     */
    public List<Photo> getRemoteModifiedLikePhotos(long id, ContentProviderClient client) {
        List<Photo> photos = new ArrayList<Photo>();
        Uri uri = Uri.withAppendedPath(HindSitesContentProvider.CONTENT_URI, "photos");
        String[] args = new String[4];
        args[0] = Long.toString(id);
        args[1] = Integer.toString(1);
        args[2] = Integer.toString(1);
        args[3] = Integer.toString(1);
        try {
            Cursor cursor = client.query(uri, photoColumns2,
                    "local_album_id=? and " +
                            "is_posted=? and " +
                            "is_synced=? and " +
                            "locally_modified_like=? ",
                    args, null);
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    Photo photo = cursorToPhoto(cursor);
                    photos.add(photo);
                    cursor.moveToNext();
                }
                cursor.close();
            }

        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return photos;
    }

    /**
     * Posted, synced photos of the album with a pending location change, fetched the same way as
     * the like query.
     */
    public List<Photo> getRemoteModifiedLatLngPhotos(long id, ContentProviderClient client) {
        List<Photo> photos = new ArrayList<Photo>();
        Uri uri = Uri.withAppendedPath(HindSitesContentProvider.CONTENT_URI, "photos");
        String[] args = new String[4];
        args[0] = Long.toString(id);
        args[1] = Integer.toString(1);
        args[2] = Integer.toString(1);
        args[3] = Integer.toString(1);
        try {
            Cursor cursor = client.query(uri, photoColumns2,
                    "local_album_id=? and " +
                            "is_posted=? and " +
                            "is_synced=? and " +
                            "locally_modified_latlng=? ",
                    args, null);
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    Photo photo = cursorToPhoto(cursor);
                    photos.add(photo);
                    cursor.moveToNext();
                }
                cursor.close();
            }

        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return photos;
    }

    /**
     * Returns null when nothing is cached for the id; with several rows, the last one's data wins.
     */
    public String getBlobData(String id) {
        String blobData = null;
        Cursor cursor = sDatabase.query("blobs",
                blobColumns, "server_album_id=? ",
                new String[]{id}, null, null, null
        );
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            blobData = cursorToBlobData(cursor);
            cursor.moveToNext();
        }
        cursor.close();
        return blobData;
    }

    /**
     * Always adds a row; an existing blob for the same id stays, and getBlobData then returns the
     * one the cursor yields last.
     */
    public void insertBlob(String id, String blob) {
        ContentValues values = new ContentValues();
        values.put("server_album_id", id);
        values.put("blob_data", blob);
        sDatabase.insert("blobs", null, values);
    }

    /**
     * Removes every blob row stored for that server album id.
     */
    public void deleteBlob(String id) {
        sDatabase.delete("blobs",
                "server_album_id =? ",
                new String[]{id}
        );
    }


    /**
     * Only photos stored with no album count, the ones insertPhoto writes for album id -1.
     */
    public int getRecentNullAlbumPhotoCount() {
        Calendar calendar = Calendar.getInstance();
        // With now = 1,000,000,000 the start is 913,600,000, and the bound is inclusive.
        long milliseconds = calendar.getTimeInMillis();

        // photos clicked within the last 24 hours
        long millisecondStart = milliseconds - DateUtils.DAY_IN_MILLIS;
        logger.log("milliseconds " + milliseconds + "  millisecond start " + millisecondStart);
        // The start time is bound as a string; count(*) returns one row, 0 when nothing matches.
        Cursor cursor = sDatabase.rawQuery("select count(*) from photos where clicked_datetime >=? and " +
                "local_album_id is null", new String[]{String.valueOf(millisecondStart)});
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        logger.log("photo count " + count);
        cursor.close();
        return count;
    }

    /**
     * Sets the album's last_modified_time to the current time.
     */
    public void touchAlbum(long localAlbumId) {
        // CURRENT_TIMESTAMP is SQLite's UTC text time, which cursorToAlbum parses with
        // StringUtils.parseTimestamp.
        sDatabase.execSQL("update albums set last_modified_time = CURRENT_TIMESTAMP where local_album_id = ?",
                new Object[]{Long.toString(localAlbumId)});
    }

    /**
     * Returns the local_album_id of the most recently created album, or -1 when there is none.
     */
    public long getLatestAlbumID() {
        long albumId = -1;
        // Sorts by created_time descending and keeps one row; SQLite sorts NULLs lowest, so an
        // album without created_time is picked only when no album has one.
        Cursor cursor = sDatabase.query("albums",
                albumLocalIdColumn, null, null, null, null, "created_time DESC", "1"
        );
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            albumId = cursor.getLong(cursor.getColumnIndex("local_album_id"));
            cursor.moveToNext();
        }
        cursor.close();
        return albumId;
    }

    /**
     * Stores the registered email in a self row and marks that row registered.
     */
    public void saveRegisteredEmail(String email) {
        // The order matters: markSelfRegistered updates by email, so the row must exist before it
        // runs.
        insertSelfEmail(email);
        markSelfRegistered(email);
    }

    /**
     * Makes the signed-in user, found by the self email, the album's admin.
     */
    public void addSelfAsAdmin(long localAlbumId) {
        // getSelfEmail's value is looked up as a google id; when no user row has it,
        // getUserByGoogleId returns null and this throws NullPointerException.
        setAlbumAdmin(localAlbumId, getUserByGoogleId(getSelfEmail()).getId());
    }

    /**
     * Counts the album's active users.
     */
    public long getUserCount(long localAlbumId) {
        // Gives the same number as the size of getActiveAlbumUsers, without loading the rows.
        Cursor cursor = sDatabase.rawQuery("select count(*) from album_users where local_album_id =? " +
                "and user_active =? ;", new String[]{Long.toString(localAlbumId), Integer.toString(1)});
        cursor.moveToFirst();
        long count = cursor.getLong(0);
        cursor.close();
        return count;
    }

    /**
     * Returns the local path of the album's cover photo: the photo whose server_id is the album's
     * cover. Returns null when the album has no cover or that photo is not stored locally.
     */
    public String getCoverImage(long localAlbumId) {
        String path = null;
        // Joins the album's cover value to photos.server_id; when several photos share that server
        // id, the loop below keeps the last one's path.
        Cursor cursor = sDatabase.rawQuery("select photos.local_photo_path from photos, albums " +
                "where albums.local_album_id =? and photos.server_id = albums.cover ;",
                new String[]{Long.toString(localAlbumId)});
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            path = cursor.getString(0);
            cursor.moveToNext();
        }
        cursor.close();
        return path;
    }
}
