package com.selletix.tasks;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.TaskStackBuilder;

import com.selletix.db.Album2;
import com.selletix.db.AlbumDataSource;
import com.selletix.hindsites.MainActivity;
import com.selletix.restful.model.Photo;
import com.selletix.ui.activity.MyAlbumsActivity;
import com.selletix.ui.activity.MyAlbumsCarouselActivity;
import com.selletix.utils.NotificationHelper;

import java.sql.SQLException;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Updates a photo's like count and shows a like notification unless actorEmail is null or equals
 * the stored self email.
 */
class LikeNotifyCallback implements Callback<Photo> {
    final LikeNotifyTask task;

    LikeNotifyCallback(LikeNotifyTask likeNotifyTask) {
        task = likeNotifyTask;
    }

    @Override
    public void success(Photo photo, Response response) {
        AlbumDataSource datasource = AlbumDataSource.getInstance(task.context);
        try {
            datasource.open();

            // Get local ID
            long photoID = datasource.getPhotoIdByServerId(task.serverPhotoID);
            // The count is updated even when the notification is later skipped as a self action.
            if (photoID != -1) {
                // Update the total number of likes for this picture
                datasource.setPhotoNumberOfLikes(photoID, photo.getNumberOfLikes());
            }

            // Check if this like was created by this user--will be accounted for by local database and don't want notifications for self-actions
            String selfEmail = datasource.getSelfEmail();
            if (task.actorEmail != null && !selfEmail.equals(task.actorEmail)) {
                // Get the user's name from their ID or use email if there is no account associated with this email
                String userName;
                // Prefers the name of a known user with this ID; otherwise actorName is shown.
                if (datasource.isGoogleUserPresent(task.actorEmail)) {
                    userName = datasource.getUserByGoogleId(task.actorEmail).getName();
                } else {
                    userName = task.actorName;
                }
                // With photoID -1 a null result means no notification; unlike comments, likes on
                // unknown photos are not stored.
                com.selletix.db.Photo photoByID = datasource.getPhoto(photoID);
                if (photoByID != null) {
                    long albumID = photoByID.getUserId();

                    // Add a notification and send to giant activity
                    Album2 notification = new Album2(albumID, task.actorEmail, photoID, userName, 1, 8);

                    TaskStackBuilder stackBuilder = TaskStackBuilder.create(task.context);

                    // Add photo as first thing on the stack
                    // Make the carousel
                    Intent i = new Intent(task.context, MyAlbumsCarouselActivity.class);
                    Bundle photoObject = new Bundle();
                    long[] photoIDs = {photoID};
                    int position = 0;
                    photoObject.putLongArray("photoIDList", photoIDs);
                    photoObject.putInt("position", position);
                    photoObject.putLong("albumID", albumID);
                    photoObject.putBoolean("fromNotification", true);
                    String content = userName + " liked this photo";
                    photoObject.putString("content", content);
                    // 8 marks like notifications; comments use 9.
                    photoObject.putInt("code", 8);
                    i.putExtra("photoObject", photoObject);
                    // Add album
                    Intent albumIntent = new Intent(task.context, MyAlbumsActivity.class);
                    Bundle albumBundle = new Bundle();
                    albumBundle.putLong("albumID", albumID);
                    albumBundle.putInt("activityType", 1);
                    albumIntent.putExtras(albumBundle);

                    // Add appropriate parent activities
                    Intent mainIntent = new Intent(task.context, MainActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putLong("albumID", albumID);
                    bundle.putBoolean("fromNotification", true);
                    mainIntent.putExtras(bundle);

                    // The order sets the back stack: carousel on top, then the album, then
                    // MainActivity.
                    stackBuilder.addNextIntent(mainIntent);
                    stackBuilder.addNextIntent(albumIntent);
                    stackBuilder.addNextIntent(i);
                    // Request code 0 with FLAG_CANCEL_CURRENT cancels any earlier matching pending
                    // intent from these notifications.
                    PendingIntent pendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_CANCEL_CURRENT);

                    NotificationHelper.showNotification(notification, pendingIntent, task.context);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            datasource.close();
        }
    }

    @Override
    public void failure(RetrofitError error) {
        // The notification is skipped if the photo could not be fetched
        task.taskLogger.error("Photo metadata was not received from server. " + error.getMessage());
    }
}
