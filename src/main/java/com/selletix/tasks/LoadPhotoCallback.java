/*
 * Handles the server's reply with one photo's metadata for LoadPhotoTask. It replaces the stored
 * blob for the photo's album with a JSON array that holds only this photo. It then opens
 * FeedCarouselActivity on that photo, with extras marking it as reached from a feed notification
 * and carrying the comment text. A database error is printed and the activity is not started; a
 * server error is only logged.
 */
package com.selletix.tasks;

import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.selletix.db.AlbumDataSource;
import com.selletix.restful.model.Photo;
import com.selletix.ui.activity.FeedCarouselActivity;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class LoadPhotoCallback implements Callback {

    final LoadPhotoTask task;

        LoadPhotoCallback(LoadPhotoTask task) {this.task = task;}

        @Override
        public void success(Object o, Response response) {
            handlePhotoReceived((Photo) o, response);

        }

        public void handlePhotoReceived(Photo photoResult, Response response) {


            AlbumDataSource dataSource = AlbumDataSource.getInstance(task.context);
            try {
                dataSource.open();
                // The old blob for this album key is deleted before the new one is inserted, so
                // the stored data for the album is the single-photo list.
                dataSource.deleteBlob(photoResult.getAlbum());
                List<Photo> photoList = new ArrayList();
                photoList.add(photoResult);
                Gson gson = new Gson();
                // Serialised as a one-element list, for example [{...photo...}], not as a bare
                // object.
                String photoString = gson.toJson(photoList);
                dataSource.insertBlob(photoResult.getAlbum(), photoString);

                Intent intent = new Intent(task.context, FeedCarouselActivity.class);
                // NEW_TASK lets the activity start from the task's context, which need not be an
                // Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Bundle bundle = new Bundle();
                bundle.putString("clickedServerID", photoResult.getKey());
                bundle.putString("serverAlbumID",photoResult.getAlbum());
                bundle.putBoolean("fromFeed", true);
                bundle.putBoolean("fromNotification", true);
                // For example, userName "sam" and comment "nice" give: sam commented "nice".
                bundle.putString("content", task.userName + " commented \""+ task.comment+ "\"");
                intent.putExtra("infoBundle",bundle);
                task.context.startActivity(intent);
            } catch (SQLException e) {
                e.printStackTrace();
            }

            finally {
                // Closed even when the delete or insert throws.
                dataSource.close();

            }


        }


    @Override
    public void failure(RetrofitError error) {
        task.taskLogger.error("Photo metadata was not received from server. " + error.getMessage());
    }
}
