package com.selletix.tasks;

import java.sql.SQLException;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import com.selletix.db.AlbumDataSource;
import com.selletix.restful.model.Photo;

class PhotoMetadataCallback2 implements Callback<Photo> {
    final PhotoMetadataTask2 task;

    PhotoMetadataCallback2(PhotoMetadataTask2 photoMetadataTask2) {
        task = photoMetadataTask2;
    }

    @Override
    public void success(Photo photo, Response response) {
        AlbumDataSource datasource = AlbumDataSource.getInstance(task.context);
        try {
            datasource.open();

            // Get local ID
            long photoID = datasource.getPhotoIdByServerId(task.serverPhotoID);
            // A photo with no local copy is skipped; nothing is inserted.
            if (photoID != -1) {
                // Update the total number of likes for this picture
                datasource.setPhotoNumberOfLikes(photoID, photo.getNumberOfLikes());
                // The unliker's like notification goes, as the like is taken back.
                datasource.deletePhotoNotifications(photoID, task.unlikerEmail);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            datasource.close();
        }
    }

    @Override
    public void failure(RetrofitError error) {
        // The local photo is left unchanged if it could not be fetched
        task.taskLogger.error("Photo metadata was not received from server. " + error.getMessage());
    }
}
