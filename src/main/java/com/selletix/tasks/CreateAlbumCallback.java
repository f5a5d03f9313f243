/*
 * Finishes album creation once the server answers CreateAlbumTask. On success it stores the album
 * locally with the server key, with the reply's public flag as 1 or 0 and with the self user as
 * admin, then links that user to the album. It then closes the dialog and opens
 * AddContributorsActivity with the new local id, name and description. On a transport failure it
 * falls back to the task's createLocalAlbum.
 */
package com.selletix.tasks;

import android.content.Intent;
import android.os.Bundle;

import com.selletix.db.AlbumDataSource;
import com.selletix.restful.model.Album;
import com.selletix.ui.activity.AddContributorsActivity;

import java.sql.SQLException;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class CreateAlbumCallback implements Callback {
    final CreateAlbumTask task;

    CreateAlbumCallback(CreateAlbumTask task) {
        this.task = task;
    }

    @Override
    public void success(Object o, Response response) {
        onAlbumCreated((Album)o, response);
    }

    @Override
    public void failure(RetrofitError error) {
        task.taskLogger.error("Album could not be created on server. :12555" + error.getMessage());
        task.createLocalAlbum();
    }

    public void onAlbumCreated(Album album, Response response) {
        String key = album.getKey();

        /**
         * inserts local database
         */
        AlbumDataSource dataSource = AlbumDataSource.getInstance(task.context);
        try {
            dataSource.open();

            // get user id
            String selfEmail = dataSource.getSelfEmail();

            // Visibility here comes from the album the server returned, not from the value the
            // task sent.
            int visibility = (album.isPublic()) ? 1 : 0;

            long userId = dataSource.getUserByGoogleId(selfEmail).getId();

            long roleId = dataSource.getRoleId("admin");
            /**
             * creates album
             */
            long albumId = dataSource.insertAlbum(task.albumName, task.albumDescription, null, key, userId, roleId, 0, visibility);
            /**
             * bonds user and album relation
             */
            dataSource.insertAlbumUser(userId, albumId, true);

            if (task.dialog != null && task.dialog.isShowing()) task.dialog.dismiss();

            Intent intent = new Intent(task.context, AddContributorsActivity.class);
            // FLAG_ACTIVITY_NEW_TASK allows the start to go through task.context, which need not
            // be an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            Bundle bundle = new Bundle();
            bundle.putLong("albumID", albumId);
            bundle.putString("albumName", task.albumName);
            bundle.putString("albumDescription", task.albumDescription);

            intent.putExtras(bundle);
            task.activity.finish();
            task.context.startActivity(intent);
        } catch (SQLException e) {
            e.printStackTrace();
            // On a database error only the dialog is closed; no local album is inserted and no new
            // screen is opened.
            if (task.dialog != null && task.dialog.isShowing()) task.dialog.dismiss();
        } finally {
            dataSource.close();
        }

    }
}
