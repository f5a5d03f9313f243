/*
 * Creates and migrates the app's SQLite schema through SQLiteOpenHelper and offers the queries the
 * migration itself needs. onConfigure enables foreign keys first. onCreate then builds every table
 * at the current schema and seeds four roles, while onUpgrade applies one numbered step per
 * version. Step 3 finds viewer-role albums with getAlbums, which uses getRoleId to look up the
 * viewer id, and lists each album's posted photos with getPhotos. It deletes their files and
 * removes the rows with deletePhotosInAlbum and deleteAlbum. The cursorTo* helpers turn the
 * current cursor row into Album, Photo or Preference objects.
 */
package com.selletix.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.selletix.utils.HindSitesLogger;
import com.selletix.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Raising DB_VERSION makes SQLiteOpenHelper call onUpgrade on existing databases. Each new
     * version needs its own case in onUpgrade and the same change in onCreate, because fresh
     * installs run only onCreate.
     */
    private static final String DB_NAME = "HindSitesDB";
    private static final int DB_VERSION = 4;
    final private HindSitesLogger logger = new HindSitesLogger(getClass().toString());
    final private Context context;
    /**
     * Projection for getPhotos. cursorToPhoto reads every column by name, so each name it reads
     * must be listed here. The list leaves out locally_modified_latlng, so upgrade step 3 can
     * query photos before step 4 adds that column.
     */
    private final String[] photoColumns = {"local_photo_id", "local_album_id",
            "local_photo_path", "local_thumbnail_photo_path",
            "s3_thumbnail_photo_path", "s3_photo_path",
            "caption", "description",
            "clicked_by", "is_synced",
            "is_posted", "to_be_posted_to_sns",
            "server_id", "latitude",
            "longitude", "clicked_datetime",
            "locally_modified_caption", "locally_modified_description",
            "locally_modified_like", "is_liked_local",
            "is_liked_server", "number_of_likes",
            "number_of_comments", "created_time", "last_modified_time"
    };
    /**
     * Projection for getAlbums. It includes number_of_viewers and is_public, which upgrade steps 2
     * and 3 add, so a query with it works only after both steps have run.
     */
    private final String albumColumns[] = {"local_album_id",
            "server_album_id", "album_name",
            "description", "cover",
            "admin_id",
            "user_role", "auto_post_status",
            "locally_modified_album_name",
            "locally_modified_description",
            "locally_modified_cover_photo", "created_time", "last_modified_time"
            , "auto_caption_status", "last_changed_time",
            "is_public", "number_of_viewers"
    };
    /**
     * Projection for getRoleId, read back by cursorToRole.
     */
    private final String roleColumns[] = {"role_id",
            "role_name"};


    /**
     * Opens nothing yet; SQLiteOpenHelper creates or upgrades the file on the first database
     * request.
     */
    public DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        this.context = context;
    }

    /**
     * Runs only when no database exists and builds the full schema directly, without the upgrade
     * steps. Every table and column here must therefore match what onUpgrade produces from older
     * versions.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        logger.log("create tables");
        db.execSQL("CREATE TABLE users ( local_user_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, name varchar(100) NOT NULL, google_id varchar(255) UNIQUE NOT NULL,phone_number varchar(15),registered INTEGER,is_followed_by_me INTEGER DEFAULT 0,local_cover_photo_path varchar(1024),local_profile_photo_path varchar(1024));");
        db.execSQL("CREATE TABLE contacts ( contact_id INTEGER PRIMARY KEY NOT NULL, is_registered INTEGER DEFAULT 0,is_invited INTEGER DEFAULT 0,name varchar(255) ); ");
        // user_role is required and holds a user_role.role_id. server_album_id is unique but
        // nullable, and SQLite allows many NULLs in a UNIQUE column, so many local-only albums can
        // lack one.
        db.execSQL("CREATE TABLE albums ( local_album_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, album_name varchar(100) NOT NULL, description varchar(1000), cover varchar(20), admin_id INTEGER, locally_modified_album_name INTEGER, auto_caption_status INTEGER, locally_modified_description INTEGER, locally_modified_cover_photo INTEGER, auto_post_status INTEGER NOT NULL, server_album_id varchar(20) UNIQUE,user_role INTEGER NOT NULL,last_changed_time LONG DEFAULT 0 NOT NULL,created_time LONG NOT NULL,last_modified_time TIMESTAMP DEFAULT CURRENT_TIMESTAMP NOT NULL,is_public INTEGER DEFAULT 0,number_of_viewers LONG DEFAULT 0 NOT NULL, FOREIGN KEY(admin_id) REFERENCES users(local_user_id));");
        // The UNIQUE pair rejects the same local file inserted twice into one album. Because
        // onConfigure enables foreign keys, ON DELETE CASCADE removes an album's photos when the
        // album row is deleted.
        db.execSQL("CREATE TABLE photos (local_photo_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, local_album_id INTEGER, local_photo_path varchar(1024) NOT NULL, local_thumbnail_photo_path varchar(1024), s3_thumbnail_photo_path varchar(255), s3_photo_path varchar(255), caption varchar(100), description varchar(1000), clicked_by INTEGER NOT NULL, is_synced INTEGER NOT NULL, is_posted INTEGER NOT NULL, is_liked_local INTEGER NOT NULL DEFAULT 0, is_liked_server INTEGER NOT NULL DEFAULT 0, locally_modified_caption INTEGER, locally_modified_description INTEGER, locally_modified_like INTEGER DEFAULT 0 , locally_modified_latlng INTEGER DEFAULT 0 , to_be_posted_to_sns INTEGER NOT NULL, server_id varchar(20) UNIQUE,latitude REAL ,longitude REAL, clicked_datetime LONG, number_of_likes LONG DEFAULT 0, number_of_comments LONG DEFAULT 0, created_time LONG NOT NULL,last_modified_time TIMESTAMP DEFAULT CURRENT_TIMESTAMP NOT NULL,UNIQUE (local_album_id,local_photo_path), FOREIGN KEY(local_album_id) REFERENCES albums(local_album_id) ON DELETE CASCADE);");

        db.execSQL("CREATE TABLE album_users (album_users_id INTEGER PRIMARY KEY NOT NULL, local_user_id INTEGER NOT NULL, local_album_id INTEGER NOT NULL, user_active INTEGER, UNIQUE (local_user_id,local_album_id),FOREIGN KEY(local_user_id) REFERENCES users(local_user_id) , FOREIGN KEY(local_album_id) REFERENCES albums(local_album_id) ON DELETE CASCADE);");
        db.execSQL("CREATE TABLE user_role (role_id INTEGER PRIMARY KEY NOT NULL, role_name varchar(255));");
        db.execSQL("CREATE TABLE notifications (notification_id INTEGER PRIMARY KEY NOT NULL, local_album_id INTEGER , by_id varchar(255) ,for_id varchar(255) ,local_photo_id INTEGER ,count INTEGER ,old_name varchar(100) ,new_name varchar(100) ,seen INTEGER ,last_modified_time TIMESTAMP DEFAULT CURRENT_TIMESTAMP NOT NULL,notification_code INTEGER ,notification_type INTEGER );");

        db.execSQL("CREATE TABLE self (self_id INTEGER PRIMARY KEY NOT NULL, self_is_registered INTEGER, self_fb_access_token varchar(1024), self_fb_app_id varchar(20), self_fb_user_id varchar(1024), self_check_remind_to_sync INTEGER DEFAULT -1, self_allow_sync_on_mobile INTEGER DEFAULT 1, self_show_contributor_notification INTEGER DEFAULT 1, self_show_viewer_notification INTEGER DEFAULT 1, self_contributor_tone varchar(1024),self_viewer_tone varchar(1024),self_email varchar(255),self_on_phone_verification INTEGER);");
        // Holds one BLOB per server album id, which is the primary key, so a second row for the
        // same album is rejected.
        db.execSQL("CREATE TABLE blobs (server_album_id varchar(20) PRIMARY KEY NOT NULL, blob_data BLOB NOT NULL);");
        db.execSQL("CREATE TABLE table_contact_items ( contact_item_id INTEGER PRIMARY KEY NOT NULL, contact_id INTEGER, contact_type INTEGER, contact_item varchar(255) UNIQUE , FOREIGN KEY(contact_id) REFERENCES contacts(contact_id));");
        db.execSQL("CREATE TABLE table_invite ( local_invite_id INTEGER PRIMARY KEY NOT NULL,contact_id INTEGER, server_album_id varchar(20) ,invitation_type INTEGER ,  FOREIGN KEY(contact_id) REFERENCES contacts(contact_id));");

        // Seeds the four roles. role_id is an INTEGER PRIMARY KEY, so on this new empty table
        // SQLite assigns 1 to admin, 2 to user, 3 to viewer and 4 to ex_user. clear() between
        // inserts keeps each insert to the role_name column alone.
        ContentValues initialValues = new ContentValues();
        initialValues.put("role_name", "admin");
        db.insert("user_role", null, initialValues);

        initialValues.clear();
        initialValues.put("role_name", "user");
        db.insert("user_role", null, initialValues);

        initialValues.clear();
        initialValues.put("role_name", "viewer");
        db.insert("user_role", null, initialValues);

        initialValues.clear();
        initialValues.put("role_name", "ex_user");
        db.insert("user_role", null, initialValues);
    }

    /**
     * Applies one step for each version after db_version_old up to db_version_new, in ascending
     * order whatever the order of the case labels. For example, going from 1 to 4 runs steps 2, 3
     * and 4, while going from 3 to 4 runs only step 4.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int db_version_old, int db_version_new) {
        int dbVer = db_version_old + 1;
        logger.log("Upgrading database from current version " + db_version_old + " to  final" + db_version_new);
        while (dbVer <= db_version_new) {
            switch (dbVer) {
                // Step 2 drops and recreates notifications, so any stored notifications are lost.
                // It then adds the like and count columns to photos and the viewer count to
                // albums.
                case 2: {
                    // recreate notifications table
                    db.execSQL("DROP TABLE IF EXISTS notifications");
                    db.execSQL("CREATE TABLE notifications (notification_id INTEGER PRIMARY KEY NOT NULL, local_album_id INTEGER , by_id varchar(255) ,for_id varchar(255) ,local_photo_id INTEGER ,count INTEGER ,old_name varchar(100) ,new_name varchar(100) ,seen INTEGER ,last_modified_time TIMESTAMP DEFAULT CURRENT_TIMESTAMP NOT NULL,notification_code INTEGER ,notification_type INTEGER );");

                    db.execSQL("ALTER TABLE photos ADD COLUMN is_liked_local INTEGER DEFAULT 0");
                    db.execSQL("ALTER TABLE photos ADD COLUMN is_liked_server INTEGER DEFAULT 0");
                    db.execSQL("ALTER TABLE photos ADD COLUMN locally_modified_like INTEGER DEFAULT 0");
                    db.execSQL("ALTER TABLE photos ADD COLUMN number_of_likes LONG DEFAULT 0");
                    db.execSQL("ALTER TABLE photos ADD COLUMN number_of_comments LONG DEFAULT 0");
                    db.execSQL("ALTER TABLE albums ADD COLUMN number_of_viewers LONG DEFAULT 0");
                    break;
                }
                case 4: {
                    db.execSQL("ALTER TABLE photos ADD COLUMN locally_modified_latlng INTEGER DEFAULT 0");
                    break;
                }
                // These ALTERs must come before getAlbums below, because albumColumns selects
                // is_public, which this step adds.
                case 3: {
                    db.execSQL("ALTER TABLE albums ADD COLUMN is_public INTEGER DEFAULT 0");
                    db.execSQL("ALTER TABLE users ADD COLUMN local_cover_photo_path varchar(1024)");
                    db.execSQL("ALTER TABLE users ADD COLUMN is_followed_by_me INTEGER DEFAULT 0");
                    db.execSQL("ALTER TABLE self ADD COLUMN self_on_phone_verification INTEGER");

                    // add blob table
                    db.execSQL("CREATE TABLE blobs (server_album_id varchar(20) PRIMARY KEY NOT NULL, blob_data BLOB NOT NULL);");

                    // recreate contacts and add contact item and invite tables
                    db.execSQL("DROP TABLE contacts");
                    // Dropping contacts discards any stored contacts. The new table_contact_items
                    // and table_invite tables then reference the rebuilt table by contact_id.
                    db.execSQL("CREATE TABLE contacts ( contact_id INTEGER PRIMARY KEY NOT NULL, is_registered INTEGER DEFAULT 0,is_invited INTEGER DEFAULT 0,name varchar(255) ); ");
                    db.execSQL("CREATE TABLE table_contact_items ( contact_item_id INTEGER PRIMARY KEY NOT NULL, contact_id INTEGER, contact_type INTEGER, contact_item varchar(255) UNIQUE , FOREIGN KEY(contact_id) REFERENCES contacts(contact_id));");
                    db.execSQL("CREATE TABLE table_invite ( local_invite_id INTEGER PRIMARY KEY NOT NULL,contact_id INTEGER, server_album_id varchar(20) ,invitation_type INTEGER ,  FOREIGN KEY(contact_id) REFERENCES contacts(contact_id));");

                    // remove notifications of type 2 with code 5
                    db.delete("notifications",
                            "notification_type=? and notification_code=?",
                            new String[]{Integer.toString(2),
                                    Integer.toString(5)});

                    // delete viewer albums, their photos and the local photo files
                    List<Album> albums = getAlbums(db);
                    // getAlbums and getPhotos take the db passed to onUpgrade, so they run on the
                    // connection being upgraded instead of opening it again.
                    for (Album album : albums) {
                        List<Photo> photos = getPhotos(db, album.getAlbumId());
                        for (Photo photo : photos) {
                            // cursorToPhoto stores local_photo_path in ThumbnailUrl and
                            // local_thumbnail_photo_path in Note, so these two reads remove the
                            // photo file and its thumbnail. The thumbnail column may be NULL,
                            // hence the null checks, and a file that is not there is skipped.
                            String path = photo.getThumbnailUrl();
                            if (path != null) {
                                File photoFile = new File(path);
                                if (photoFile.exists()) {
                                    photoFile.delete();
                                }
                            }
                            path = photo.getNote();
                            if (path != null) {
                                File photoFile = new File(path);
                                if (photoFile.exists()) {
                                    photoFile.delete();
                                }
                            }
                        }
                        // deletePhotosInAlbum removes every photo row of the album, while the
                        // files above came only from photos with is_posted 1. The album row is
                        // deleted last.
                        deletePhotosInAlbum(db, album.getAlbumId());
                        deleteAlbum(db, album.getAlbumId());
                    }
                    break;
                }
                // Versions with no schema change land here and only advance dbVer.
                default:

            }
            dbVer++;
        }
    }

    /**
     * SQLiteOpenHelper calls this before onCreate, onUpgrade and onOpen, so foreign keys and their
     * ON DELETE CASCADE rules apply during migration as well as in normal use.
     */
    @Override
    public void onConfigure(SQLiteDatabase db) {
        db.setForeignKeyConstraintsEnabled(true);
    }

    /**
     * Returns albums whose user_role equals the viewer role id. It walks the cursor from the last
     * row to the first, so the list is the reverse of the query's row order, and no ORDER BY is
     * given. An empty result yields an empty list. If no viewer role exists, getRoleId returns -1
     * and the filter uses that value.
     */
    public List<Album> getAlbums(SQLiteDatabase db) {
        List<Album> albums = new ArrayList<Album>();
        Cursor cursor = db.query("albums",
                albumColumns, "user_role=?", new String[]{Long.toString(getRoleId(db, "viewer"))}, null, null, null);
        cursor.moveToLast();
        while (!cursor.isBeforeFirst()) {
            Album album = cursorToAlbum(cursor);
            albums.add(album);
            cursor.moveToPrevious();
        }
        cursor.close();
        return albums;
    }

    /**
     * Returns only the posted photos (is_posted = 1) of one album, oldest clicked_datetime first;
     * an empty result yields an empty list.
     */
    public List<Photo> getPhotos(SQLiteDatabase db, long albumId) {
        List<Photo> photos = new ArrayList<Photo>();
        Cursor cursor = db.query("photos",
                photoColumns, "local_album_id=? and is_posted=?", new String[]{Long.toString(albumId), Integer.toString(1)}, null, null, "clicked_datetime ASC", null);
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
     * Returns the role_id for a role name, or -1 if none matches; if several rows match, the last
     * one read wins. On a freshly created database, "viewer" gives 3.
     */
    public long getRoleId(SQLiteDatabase db, String role_name) {
        Cursor cursor = db.query("user_role",
                roleColumns, "role_name=?", new String[]{role_name}, null, null, null);
        cursor.moveToFirst();
        Preference role;
        long id = -1;
        while (!cursor.isAfterLast()) {
            role = cursorToRole(cursor);
            id = role.getRowId();
            cursor.moveToNext();
        }
        cursor.close();
        return id;
    }

    /**
     * Returns the number of rows removed, which is 0 when the id matches nothing.
     */
    public int deletePhotosInAlbum(SQLiteDatabase db, long albumId) {
        return db.delete("photos", "local_album_id=?", new String[]{Long.toString(albumId)});
    }

    /**
     * With foreign keys on, deleting the album also cascades to its photos and album_users rows;
     * the return value is the count of album rows removed.
     */
    public int deleteAlbum(SQLiteDatabase db, long albumId) {
        return db.delete("albums", "local_album_id=?", new String[]{Long.toString(albumId)});
    }

    /**
     * Copies one photo row into a Photo by column name, so the order of photoColumns does not
     * matter, but a name missing from the projection would make getColumnIndex return -1. Columns
     * go to the setters exactly as written, for example server_id to setCaption and
     * clicked_datetime to setAlbumId.
     */
    private Photo cursorToPhoto(Cursor cursor) {
        Photo photo = new Photo();
        photo.setOwnerId(cursor.getInt(cursor.getColumnIndex("local_photo_id")));
        photo.setUserId(cursor.getInt(cursor.getColumnIndex("local_album_id")));
        photo.setThumbnailUrl(cursor.getString(cursor.getColumnIndex("local_photo_path")));
        photo.setNote(cursor.getString(cursor.getColumnIndex("local_thumbnail_photo_path")));
        photo.setAlbumName(cursor.getString(cursor.getColumnIndex("caption")));
        photo.setTitle(cursor.getString(cursor.getColumnIndex("description")));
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
        photo.setEndTime(cursor.getLong(cursor.getColumnIndex("number_of_comments")));
        photo.setStartTime(cursor.getLong(cursor.getColumnIndex("number_of_likes")));
        photo.setShareCount(cursor.getInt(cursor.getColumnIndex("is_liked_local")));
        photo.setCommentCount(cursor.getInt(cursor.getColumnIndex("is_liked_server")));
        photo.setCreatedTime(cursor.getLong(cursor.getColumnIndex("created_time")));
        // last_modified_time gets its value from the SQLite CURRENT_TIMESTAMP default, so it is
        // read as a string and converted by StringUtils.parseTimestamp.
        photo.setModifiedTime(StringUtils.parseTimestamp(cursor.getString(cursor.getColumnIndex("last_modified_time"))));

        return photo;
    }

    /**
     * Copies the current albums row into an Album by column name. It reads every column in
     * albumColumns, including is_public and number_of_viewers from later schema versions.
     */
    private Album cursorToAlbum(Cursor cursor) {
        Album album = new Album();
        album.setAlbumId(cursor.getInt(cursor.getColumnIndex("local_album_id")));
        album.setServerAlbumId(cursor.getString(cursor.getColumnIndex("server_album_id")));
        album.setAlbumName(cursor.getString(cursor.getColumnIndex("album_name")));
        album.setDescription(cursor.getString(cursor.getColumnIndex("description")));
        album.setCover(cursor.getString(cursor.getColumnIndex("cover")));
        album.setAdminId(cursor.getInt(cursor.getColumnIndex("admin_id")));
        album.setUserRole(cursor.getInt(cursor.getColumnIndex("user_role")));
        album.setAutoPostStatus(cursor.getInt(cursor.getColumnIndex("auto_post_status")));
        album.setLocallyModifiedAlbumName(cursor.getInt(cursor.getColumnIndex("locally_modified_album_name")));
        album.setLocallyModifiedDescription(cursor.getInt(cursor.getColumnIndex("locally_modified_description")));
        album.setLocallyModifiedCoverPhoto(cursor.getInt(cursor.getColumnIndex("locally_modified_cover_photo")));
        album.setCreatedTime(cursor.getLong(cursor.getColumnIndex("created_time")));
        album.setAutoCaptionStatus(cursor.getInt(cursor.getColumnIndex("auto_caption_status")));
        album.setLastChangedTime(cursor.getLong(cursor.getColumnIndex("last_changed_time")));
        album.setLastModifiedTime(StringUtils.parseTimestamp(cursor.getString(cursor.getColumnIndex("last_modified_time"))));
        album.setIsPublic(cursor.getInt(cursor.getColumnIndex("is_public")));
        album.setNumberOfViewers(cursor.getLong(cursor.getColumnIndex("number_of_viewers")));
        return album;
    }

    /**
     * Reuses Preference as a holder for a role row: role_id goes to setRowId and role_name to
     * setKey, and getRoleId reads back getRowId.
     */
    private Preference cursorToRole(Cursor cursor) {
        Preference role = new Preference();
        role.setRowId(cursor.getInt(cursor.getColumnIndex("role_id")));
        role.setKey(cursor.getString(cursor.getColumnIndex("role_name")));
        return role;
    }
}
