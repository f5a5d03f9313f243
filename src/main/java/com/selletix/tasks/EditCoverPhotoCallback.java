/*
 * Receives the server reply to a cover photo change sent by EditCoverPhotoTask. Both outcomes set
 * the cover-photo checklist preference to true; a failure also logs the error and flags the
 * album's cover as modified in the local database.
 */
package com.selletix.tasks;

import com.selletix.hindsites.R;
import com.selletix.db.AlbumDataSource;
import com.selletix.restful.model.Album;
import com.selletix.utils.PreferencesUtils;

import java.sql.SQLException;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class EditCoverPhotoCallback implements Callback {

    final EditCoverPhotoTask task;

    EditCoverPhotoCallback(EditCoverPhotoTask editCoverPhotoTask) {
        this.task = editCoverPhotoTask;
    }

    @Override
    public void success(Object result, Response response) {
        handleResponse((Album)result,response);
    }

    public void handleResponse(Album album, Response response) {
        // The reply's contents aren't read; success only marks the checklist item.
        PreferencesUtils.putBoolean(task.context, task.context.getString(R.string.shared_pref_checklist_cover_photo), true);
    }

    @Override
    public void failure(RetrofitError error) {
        task.taskLogger.error("Cover photo could not be edited. " + error.getMessage());
        AlbumDataSource albumDataSource = AlbumDataSource.getInstance(task.context);
        try {
            albumDataSource.open();
            albumDataSource.markAlbumCoverModified(task.albumId);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            albumDataSource.close();
        }
        // Runs after the database block, so the checklist item is marked even when flagging the
        // cover failed.
        PreferencesUtils.putBoolean(task.context, task.context.getString(R.string.shared_pref_checklist_cover_photo), true);
    }
}
