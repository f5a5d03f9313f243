/*
 * Copies the caption and description from a server photo record into the local database row of the
 * photo whose server id is PhotoMetadataTask.photoId. If no local row matches, nothing is written.
 * A network failure is only logged and a database error is only printed.
 */
package com.selletix.tasks;

import com.selletix.db.AlbumDataSource;
import com.selletix.restful.model.Photo;

import java.sql.SQLException;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class PhotoMetadataCallback implements Callback {
    final PhotoMetadataTask task;

    PhotoMetadataCallback(PhotoMetadataTask owner) {
        task = owner;
    }

    @Override
    public void success(Object _photo, Response _response) {
        // The cast assumes the getPhoto endpoint returns a Photo body.
        onPhotoMetadata((Photo) _photo, _response);
    }

    @Override
    public void failure(RetrofitError _cause) {
        task.logger.error("Photo metadata was not received from server. " + _cause.getMessage());
    }

    public void onPhotoMetadata(
            Photo photo,
            Response response) {
        final AlbumDataSource albumDataSource = AlbumDataSource.getInstance(task.context);

        try {
            albumDataSource.open();

            // A return of -1 means no local photo has this server id, and the update is then
            // skipped.
            final long photoDbId = albumDataSource.getPhotoIdByServerId(task.photoId);
            if (photoDbId!=-1) {
                final String photoCaption = photo.getCaption();
                final String photoDescription = photo.getDescription();
                albumDataSource.updatePhotoCaptionAndDescription(
                        photoDbId,
                        photoCaption,
                        photoDescription);
            }

        } catch (SQLException e) {
            e.printStackTrace();

        } finally {
            // Runs after a successful update, a skipped update or an SQLException alike.
            albumDataSource.close();
        }
    }
}
