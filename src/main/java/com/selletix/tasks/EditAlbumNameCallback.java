/*
 * Receives the server reply to an album rename sent by EditAlbumNameTask. Success changes nothing
 * locally, while a Retrofit failure is logged and the album's name is flagged as modified in the
 * local database.
 */
package com.selletix.tasks;

import com.selletix.db.AlbumDataSource;
import com.selletix.restful.model.Album;

import java.sql.SQLException;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class EditAlbumNameCallback implements Callback {
    final EditAlbumNameTask task;

    EditAlbumNameCallback(EditAlbumNameTask task){
        this.task=task;
    }
    @Override
    public void success(Object obj, Response response) {
        handleResponse((Album)obj,response);
    }

    public void handleResponse(Album album, Response response) {
        album.getKey();
    }

    @Override
    public void failure(RetrofitError error) {
        task.taskLogger.error("Album name wasn't updated onserver. " + error.getMessage());
        AlbumDataSource albumDataSource = AlbumDataSource.getInstance(task.context);
        try {
            albumDataSource.open();
            // Keyed by the task's local album id; if the database throws, the exception is only
            // printed and the flag stays unset.
            albumDataSource.markAlbumNameModified(task.albumId);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            albumDataSource.close();
        }
    }
}
