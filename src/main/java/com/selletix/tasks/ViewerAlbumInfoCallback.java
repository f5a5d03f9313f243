/*
 * Final step of AddViewersTask: receives the album info requested after the viewers were added,
 * and opens the album. With the network available it starts GetAlbumBlobActivity with the task's
 * album id and the album name from the reply. It then finishes the task's activity and closes the
 * dialog. Without network, or when the request fails, it closes the dialog and restarts
 * MainActivity as a new, cleared task.
 */
package com.selletix.tasks;

import android.content.Intent;
import android.os.Bundle;

import com.selletix.db.AlbumDataSource;
import com.selletix.hindsites.MainActivity;
import com.selletix.restful.model.Album;
import com.selletix.ui.activity.GetAlbumBlobActivity;
import com.selletix.utils.NetworkUtils;

import java.sql.SQLException;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class ViewerAlbumInfoCallback implements Callback {
    final AddViewersTask task;

    ViewerAlbumInfoCallback(AddViewersTask task) {
        this.task = task;
    }

    @Override
    public void success(Object o, Response response) {
        onAlbumInfo((Album)o, response);
    }

    @Override
    public void failure(RetrofitError error) {
        task.taskLogger.error("Viewers not added on server  :4578755" + error.getMessage());
        if (task.dialog != null && task.dialog.isShowing()) task.dialog.dismiss();

        Intent intent = new Intent(task.context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        task.context.startActivity(intent);
        task.activity.finish();
    }

    public void onAlbumInfo(Album album, Response response) {
        AlbumDataSource dataSource = AlbumDataSource.getInstance(task.context);
        try {
            dataSource.open();

            // Connectivity is tested again here, when the reply arrives, separately from the
            // checks made in AddViewersTask.
            if (NetworkUtils.isNetworkAvailable(task.context)) {
                Intent blobTask = new Intent(task.activity, GetAlbumBlobActivity.class);
                blobTask.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                // FLAG_ACTIVITY_NEW_TASK is added because the start goes through task.context
                // rather than the activity the intent was built with; NO_ANIMATION suppresses the
                // transition.
                blobTask.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Bundle bundle = new Bundle();
                bundle.putString("albumID", task.albumId);
                bundle.putString("albumName", album.getName());
                blobTask.putExtras(bundle);
                task.context.startActivity(blobTask);
                task.activity.finish();
                if (task.dialog != null && task.dialog.isShowing()) task.dialog.dismiss();
            } else {
                if (task.dialog != null && task.dialog.isShowing()) task.dialog.dismiss();
                Intent intent = new Intent(task.context, MainActivity.class);
                // CLEAR_TASK together with NEW_TASK drops the activities already in the task, so
                // MainActivity starts on its own.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                task.context.startActivity(intent);
                task.activity.finish();
            }


        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
