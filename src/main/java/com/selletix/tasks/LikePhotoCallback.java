/*
 * Handles the server reply to a photo like sent by LikePhotoTask. On an accepted status with a
 * "success" result, a task with saveLocally set updates the local photo row: it clears the
 * modified flag, marks the photo liked on the server and stores the server's like count. Otherwise
 * the task sets the like-photo checklist preference. Either way it then sends a local "like-event"
 * broadcast so listeners can update their views.
 */
package com.selletix.tasks;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.selletix.db.AlbumDataSource;
import com.selletix.hindsites.R;
import com.selletix.restful.model.LikeCount;
import com.selletix.utils.PreferencesUtils;
import com.selletix.utils.YearValidator;

import java.sql.SQLException;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class LikePhotoCallback implements Callback {
    final LikePhotoTask task;

    LikePhotoCallback(LikePhotoTask task) {
        this.task = task;
    }

    @Override
    public void success(Object o, Response response) {
        handleLikeResponse((LikeCount) o, response);
    }

    @Override
    public void failure(RetrofitError retrofitError) {
        // Only a log line is written; no database row, preference or broadcast is changed on
        // failure.
        task.logger.error("Failed to like... marking as offline like. " + retrofitError.getMessage());
    }

    public void handleLikeResponse(LikeCount likeCount, Response response) {
        if (YearValidator.isSuccess(String.valueOf(response.getStatus()))) {
            if (likeCount.getResult().equals("success")) {
                if (task.saveLocally) {
                    AlbumDataSource dataSource = AlbumDataSource.getInstance(task.context);
                    try {
                        dataSource.open();
                        dataSource.clearLikeModified(task.photoId);
                        dataSource.markPhotoLikedServer(task.photoId);
                        // The like count is taken from the server reply and converted with
                        // longValue before it is stored.
                        dataSource.setPhotoNumberOfLikes(task.photoId, likeCount.getNumberOfLikes().longValue());
                    } catch (SQLException e) {
                        e.printStackTrace();
                        // On a database error this return skips the broadcast below, although the
                        // finally block still closes the data source.
                        return;
                    } finally {
                        dataSource.close();
                    }
                } else {
                    //update checklist
                    boolean likePhotoFlag = PreferencesUtils.getBoolean(task.context, task.context.getString(R.string.shared_pref_checklist_like_photo), false);
                    // The preference is written only when it is not already true, so repeated
                    // likes leave it unchanged.
                    if (!likePhotoFlag){
                        //pref never set
                        PreferencesUtils.putBoolean(task.context, task.context.getString(R.string.shared_pref_checklist_like_photo), true);
                    }
                }

                // Receivers registered for "like-event" with LocalBroadcastManager get both photo
                // IDs, likedByYou true and locallyModifiedLike false.
                Intent intent = new Intent("like-event");
                intent.putExtra("photoID", task.photoId);
                intent.putExtra("serverPhotoID", task.serverPhotoId);
                intent.putExtra("likedByYou", true);
                intent.putExtra("locallyModifiedLike", false);

                LocalBroadcastManager.getInstance(task.context).sendBroadcast(intent);

            }
        }
    }


}
