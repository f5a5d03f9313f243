package com.selletix.tasks;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.TaskStackBuilder;

import com.google.gson.Gson;
import com.selletix.db.Album2;
import com.selletix.db.AlbumDataSource;
import com.selletix.hindsites.MainActivity;
import com.selletix.restful.model.Photo;
import com.selletix.ui.activity.FeedCarouselActivity;
import com.selletix.ui.activity.MyAlbumsActivity;
import com.selletix.ui.activity.MyAlbumsCarouselActivity;
import com.selletix.utils.NotificationHelper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Builds a comment notification from the fetched photo. Nothing is shown when actorEmail is null
 * or equals the stored self email.
 */
class CommentNotifyCallback implements Callback<Photo> {
    final CommentNotifyTask task;

    CommentNotifyCallback(CommentNotifyTask commentNotifyTask) {
        task = commentNotifyTask;
    }

    @Override
    public void success(Photo photo, Response response) {
        AlbumDataSource datasource = AlbumDataSource.getInstance(task.context);
        try {
            datasource.open();
            String selfEmail = datasource.getSelfEmail();

            // Get local ID
            long photoID = datasource.getPhotoIdByServerId(task.serverPhotoID);
            // Check if this comment was created by this user--will be accounted for by local database and don't want notifications for self-actions
            if (task.actorEmail != null && !selfEmail.equals(task.actorEmail)) {
                String userName = task.actorName;

                // Send a notification to the user
                TaskStackBuilder notifyStack = TaskStackBuilder.create(task.context);
                // -1 means there is no local copy of the photo. The album's stored blob is
                // replaced, and the notification opens FeedCarouselActivity alone.
                if (photoID == -1) {
                    // The local photo database is not up to date--store this photo for its album and add a notification for it
                    datasource.deleteBlob(photo.getAlbum());
                    List<Photo> photos = new ArrayList<Photo>();
                    photos.add(photo);
                    datasource.insertBlob(photo.getAlbum(), new Gson().toJson(photos));

                    // Send click to FeedCarousel to re-read data from database
                    Intent i = new Intent(task.context, FeedCarouselActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Bundle infoBundle = new Bundle();
                    infoBundle.putString("clickedServerID", photo.getKey());
                    infoBundle.putString("serverAlbumID", photo.getAlbum());
                    infoBundle.putBoolean("fromFeed", true);
                    infoBundle.putBoolean("fromNotification", true);
                    String content = userName + " commented \"" + task.content + "\"";
                    infoBundle.putString("content", content);
                    // 9 marks a comment notification in both the bundle and the Album2;
                    // LikeNotifyCallback uses 8.
                    infoBundle.putInt("code", 9);
                    i.putExtra("infoBundle", infoBundle);


                    // This Album2 form takes the server album and photo keys with type 2; the
                    // local-photo branch uses type 1.
                    Album2 notification = new Album2(photo.getAlbum(), photo.getKey(), userName, task.content, 2, 9);

                    // Add appropriate parent activities
                    notifyStack.addNextIntent(i);

                    // Request code 0 with FLAG_CANCEL_CURRENT cancels any earlier matching pending
                    // intent, so an older notification's tap no longer launches it.
                    NotificationHelper.showNotification(notification, notifyStack.getPendingIntent(0, PendingIntent.FLAG_CANCEL_CURRENT), task.context);
                } else {
                    // Increment comment count in local album
                    datasource.setPhotoNumberOfComments(photoID, photo.getNumberOfComments());

                    // Get local album ID
                    long albumID = 0;
                    com.selletix.db.Photo photoByID = datasource.getPhoto(photoID);
                    if (photoByID != null) {
                        // getUserId is what the intents below use as the local album ID.
                        albumID = photoByID.getUserId();

                        // Add a notification and send to giant activity
                        Album2 notification = new Album2(albumID, task.actorEmail, photoID, userName, task.content, 1, 9);

                        // Add photo as first thing on the stack
                        // Make the carousel
                        Intent i = new Intent(task.context, MyAlbumsCarouselActivity.class);
                        Bundle photoObject = new Bundle();
                        // A one-element list at position 0, so the carousel shows just this photo.
                        long[] photoIDs = {photoID};
                        int position = 0;
                        photoObject.putLongArray("photoIDList", photoIDs);
                        photoObject.putInt("position", position);
                        photoObject.putLong("albumID", albumID);
                        photoObject.putBoolean("fromNotification", true);
                        String content = userName + " commented \"" + task.content + "\"";
                        photoObject.putString("content", content);
                        photoObject.putInt("code", 9);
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
                        notifyStack.addNextIntent(mainIntent);
                        notifyStack.addNextIntent(albumIntent);
                        notifyStack.addNextIntent(i);
                        PendingIntent pendingIntent = notifyStack.getPendingIntent(0, PendingIntent.FLAG_CANCEL_CURRENT);

                        NotificationHelper.showNotification(notification, pendingIntent, task.context);
                    }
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
