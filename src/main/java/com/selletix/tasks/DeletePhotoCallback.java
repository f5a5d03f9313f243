/*
 * Handles the server reply to a photo deletion started by DeletePhotoTask. When the HTTP status
 * passes YearValidator.isSuccess, the photo and its notifications are deleted from the local
 * database and the photo is dropped from the task's list. The current activity is then finished,
 * and either the carousel opens for the remaining photos or, if none are left, the album list
 * opens; the "deletedPhoto" preference is set last. The progress dialog is dismissed whatever the
 * status. A Retrofit failure goes to task.showError.
 */
package com.selletix.tasks;

import android.content.Intent;
import android.os.Bundle;

import com.selletix.db.AlbumDataSource;
import com.selletix.db.Photo;
import com.selletix.restful.model.StatusResponse;
import com.selletix.ui.activity.MyAlbumsActivity;
import com.selletix.ui.activity.MyAlbumsCarouselActivity;
import com.selletix.utils.PreferencesUtils;
import com.selletix.utils.YearValidator;

import java.sql.SQLException;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class DeletePhotoCallback implements Callback {
    final DeletePhotoTask task;


    DeletePhotoCallback(DeletePhotoTask deletePhotoTask) {
        this.task = deletePhotoTask;
    }

    @Override
    public void success(Object result, Response response) {
        handleResponse((StatusResponse) result, response);
    }

    public void handleResponse(StatusResponse statusResponse, Response response) {
        if (YearValidator.isSuccess(String.valueOf(response.getStatus()))) {
            task.logger.info("success");
            AlbumDataSource albumDataSource = AlbumDataSource.getInstance(task.context);
            try {
                albumDataSource.open();
                // The photo's owner id keys both deletions and also the ids handed to the
                // carousel. If either delete throws SQLException, the list update, navigation and
                // preference are all skipped.
                albumDataSource.deletePhotoById(task.photo.getOwnerId());
                albumDataSource.deleteNotificationsByPhoto(task.photo.getOwnerId());
                task.photos.remove(task.position);
                task.activity.finish();

                if (!task.photos.isEmpty()) {
                    Intent intentPhoto = new Intent(task.context, MyAlbumsCarouselActivity.class);
                    // Starting an activity from a Context that may not be an Activity requires
                    // FLAG_ACTIVITY_NEW_TASK.
                    intentPhoto.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Bundle bundle = new Bundle();
                    // Points the carousel at the photo before the deleted one; deleting the photo
                    // at position 0 passes -1.
                    bundle.putInt("position", task.position - 1);
                    bundle.putLong("albumID", task.albumId);
                    long[] list = new long[task.photos.size()];
                    int i = 0;
                    for (Photo photo : task.photos) {
                        list[i] = photo.getOwnerId();
                        ++i;
                    }
                    bundle.putLongArray("photoIDList", list);
                    intentPhoto.putExtra("photoObject", bundle);
                    task.context.startActivity(intentPhoto);
                } else {
                    Intent intentPhoto = new Intent(task.context, MyAlbumsActivity.class);
                    // CLEAR_TASK removes the task's existing activities, so the album list becomes
                    // the only screen in it.
                    intentPhoto.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    Bundle bundle = new Bundle();
                    bundle.putInt("activityType", 1);
                    bundle.putLong("albumID", task.albumId);
                    intentPhoto.putExtras(bundle);
                    task.context.startActivity(intentPhoto);
                }
                PreferencesUtils.putBoolean(task.context, "deletedPhoto", true);
            } catch (SQLException e) {
                e.printStackTrace();
            } finally {
                albumDataSource.close();
            }
        }
        if (task.progressDialog != null && task.progressDialog.isShowing()) {
            task.progressDialog.dismiss();
        }
    }

    @Override
    public void failure(RetrofitError error) {
        task.showError();
    }
}
