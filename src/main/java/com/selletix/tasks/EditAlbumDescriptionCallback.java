/*
 * Receives the server reply to a description update sent by EditAlbumDescriptionTask. A successful
 * reply changes nothing locally. A Retrofit failure is logged, and the album's description is
 * flagged as modified in the local database.
 */
package com.selletix.tasks;

import com.selletix.db.AlbumDataSource;
import com.selletix.restful.model.Album;

import java.sql.SQLException;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class EditAlbumDescriptionCallback implements Callback {
    final EditAlbumDescriptionTask task;

    EditAlbumDescriptionCallback(EditAlbumDescriptionTask editAlbumDescriptionTask) {
        this.task = editAlbumDescriptionTask;
    }

    @Override
    public void success(Object result, Response response) {
        handleResponse((Album)result,  response);
    }

    public void handleResponse(Album album, Response response) {
        album.getKey();
    }

    @Override
    public void failure(RetrofitError error) {
        task.taskLogger.error("Album description could not be updated on server. " + error.getMessage());
        AlbumDataSource albumDataSource = AlbumDataSource.getInstance(task.context);
        try {
            albumDataSource.open();
            // Keyed by the task's local album id, not the server album id the request used; a
            // SQLException here is only printed and the flag stays unset.
            albumDataSource.markAlbumDescriptionModified(task.albumId);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            albumDataSource.close();
        }
    }
}
