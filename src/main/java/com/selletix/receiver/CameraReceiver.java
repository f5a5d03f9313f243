package com.selletix.receiver;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.location.Location;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.DisplayMetrics;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.selletix.db.AlbumDataSource;
import com.selletix.tasks.NotificationImageTask;
import com.selletix.ui.activity.NotificationsActivity;
import com.selletix.ui.activity.PostPhotosToAlbumActivity;
import com.selletix.utils.HindSitesLogger;
import com.selletix.utils.PreferencesUtils;
import com.selletix.utils.StringUtils;

import java.io.IOException;
import java.sql.SQLException;
import java.util.Calendar;

/**
 * Handles a new-picture broadcast. It stores the photo in the latest album, starts a location
 * lookup when EXIF has no position, and notifies on every fifth new photo.
 */
public class CameraReceiver extends BroadcastReceiver {
    private final HindSitesLogger logger = new HindSitesLogger(getClass().getSimpleName());
    GoogleApiClient googleApiClient;
    private final int minutes = 15;


    @Override
    public void onReceive(Context context, Intent intent) {
        logger.log("In here");

        boolean remindSync = PreferencesUtils.getBoolean(context, "remindSync", false);
        int hasReadPermission = android.support.v4.content.ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Does nothing unless sync reminders are on and the permission result equals
        // PERMISSION_GRANTED.
        if (!remindSync || hasReadPermission != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        Resources resources = context.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();

        // Notification image size: full screen width, a third of the screen height
        int IDEAL_IMAGE_WIDTH = displayMetrics.widthPixels;
        // For example, a 1080x1920 screen gives a 1080x640 image.
        int IDEAL_IMAGE_HEIGHT = displayMetrics.heightPixels / 3;

        ContentResolver cr = context.getContentResolver();
        Uri uri = intent.getData();
        String imgLocation = "";
        Cursor c = cr.query(uri, null, null, null, null);
        // A null cursor means the URI could not be queried, so no photo is recorded.
        if (c == null) {
            return;
        }
        if (!c.moveToFirst()) {
            c.close();
            return;
        }
        imgLocation = c.getString(c.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
        c.close();

        ExifInterface exifInterface;
        String dateString;
        String serverId;

        double latitude = 0;
        double longitude = 0;

        //get exif data
        AlbumDataSource albumDataSource = AlbumDataSource.getInstance(context);
        try {
            albumDataSource.open();
            //get exif data
            dateString = null;
            try {
                exifInterface = new ExifInterface(imgLocation);
                float[] latLong = new float[2];
                // With no GPS tags latLong stays {0, 0}, and it also stays zero if reading the
                // file fails. That zero position later triggers a location request.
                exifInterface.getLatLong(latLong);
                latitude = latLong[0];
                longitude = latLong[1];
                dateString = exifInterface.getAttribute(ExifInterface.TAG_DATETIME);
            } catch (IOException e) {
                e.printStackTrace();
            }

            //prepare data to make photo insertion in db
            serverId = null;
            Long timeStamp = Calendar.getInstance().getTimeInMillis();
            // Without an EXIF date the photo is stamped with the current time.
            if (dateString != null ){
                timeStamp = StringUtils.dateToMillis(dateString);
            }
            String caption = "";
            String description = "";
            long commentCount = 0;
            long localPhotoID;

            /*insert photo into the most recent album, then notify with a link
            to PostPhotosToAlbumActivity to post the photo without a selected album.*/
            boolean isLiked = false;
            // The returned local photo ID is what the location callback needs to update this row.
            // The album id -1 leaves local_album_id NULL.
            localPhotoID = albumDataSource.insertPhoto(imgLocation, -1, caption,
                    description, albumDataSource.getAlbum(albumDataSource.getLatestAlbumID()).getAdminId(), 0, 0, serverId, latitude,
                    longitude, timeStamp,"", "", "", 0L, commentCount, isLiked);

            //check if photo has gps; if not, request the current location
            if (latitude == 0 && longitude == 0) {
                PreferencesUtils.putBoolean(context, "cameraLocationOff", true);
                googleApiClient = new GoogleApiClient.Builder(context)
                        .addApi(LocationServices.API)
                        .addConnectionCallbacks(new CameraLocationCallback(this, context, localPhotoID))
                        .addOnConnectionFailedListener(new CameraConnectionFailedListener(this))
                        .build();
                googleApiClient.connect();
            } else {
                PreferencesUtils.putBoolean(context, "cameraLocationOff", false);

            }
            // The truncated millisecond time gives each notification its own request code, so its
            // PendingIntent does not overwrite an earlier one.
            int notifyID = (int)System.currentTimeMillis();
            // Creates an Intent for the Activity
            Intent notifyIntent = new Intent(
                    context,
                    PostPhotosToAlbumActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("notificationKey", 7);
            // Sets the notification key
            notifyIntent.putExtras(bundle);
            notifyIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_SINGLE_TOP |
                    Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            // Creates the PendingIntent
            PendingIntent notifyPendingIntent =
                    PendingIntent.getActivity(
                            context,
                            notifyID, //differentiate between different notifications
                            notifyIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT
                    );

            // Creates an Intent for the Activity
            Intent notificationsIntent = new Intent(
                    context,
                    NotificationsActivity.class);
            notificationsIntent.putExtras(bundle);
            notificationsIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_SINGLE_TOP |
                    Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            // Creates the PendingIntent
            PendingIntent notificationsPendingIntent =
                    PendingIntent.getActivity(
                            context,
                            notifyID,
                            notificationsIntent,
                            PendingIntent.FLAG_CANCEL_CURRENT
                    );
            int numPhotos = countNewPhotos(context);
            // Zero means no notification this time.
            if (numPhotos != 0) {
                String contentText = "You clicked " + numPhotos + " new photos. Share now.";
                NotificationImageTask notificationImageTask =
                        new NotificationImageTask(context, imgLocation, IDEAL_IMAGE_WIDTH,
                                IDEAL_IMAGE_HEIGHT, notifyPendingIntent, notificationsPendingIntent,
                                contentText, 7);
                notificationImageTask.execute();
            }

        } catch (SQLException e) {
            e.printStackTrace();

        } finally {
            // Runs even after an SQLException, so the data source is always closed.
            albumDataSource.close();
        }
    }

    /**
     * Returns the new-photo count only when it is a nonzero multiple of five, e.g. 10 gives 10 and
     * 7 gives 0. A database error also gives 0.
     */
    private int countNewPhotos(Context context) {
        AlbumDataSource albumDataSource = AlbumDataSource.getInstance(context);
        try {
            albumDataSource.open();
            int count = albumDataSource.getRecentNullAlbumPhotoCount();
            if (count % 5 == 0 && count != 0) { // Only every five
                return count;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            albumDataSource.close();
        }
        return 0;
    }

    /**
     * Get the number of minutes ago this location object
     * was taken from the current system clock.
     *
     * @param location location object
     * @return number of minutes ago this location object was taken
     */
    long minutesSince(Location location) {
        return millisSince(location) / (1000 * 60);
    }

    /**
     * Get the number of milliseconds ago this location object
     * was taken from the current system clock.
     *
     * @param location location object
     * @return number of milliseconds ago this location object was taken
     */
    private long millisSince(Location location) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return millisSinceRealtime(location);
        }
        return millisSinceWallClock(location);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private long millisSinceRealtime(Location location) {
        return (SystemClock.elapsedRealtimeNanos() - location.getElapsedRealtimeNanos()) / 1000000;
    }

    private long millisSinceWallClock(Location location) {
        return System.currentTimeMillis() - location.getTime();
    }


}
