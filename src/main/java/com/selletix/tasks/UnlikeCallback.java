/*
 * Applies the server's reply to an unlike sent by UnlikePhotoTask. On an accepted status with a
 * "success" result, it can update the local album database and then broadcasts a local
 * "like-event" so listeners can show the photo as no longer liked. Failures are only logged.
 */
package com.selletix.tasks;

import android.content.Intent;

import com.selletix.db.AlbumDataSource;
import com.selletix.restful.model.LikeCount;
import com.selletix.utils.YearValidator;

import java.sql.SQLException;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class UnlikeCallback implements Callback {

    final UnlikePhotoTask task;

    UnlikeCallback(UnlikePhotoTask task) {
        this.task = task;
    }

    @Override
    public void success(Object o, Response response) {
        handleResponse((LikeCount) o, response);
    }

    @Override
    public void failure(RetrofitError retrofitError) {
        task.taskLogger.error("Failed to like... marking as offline like. " + retrofitError.getMessage());
    }

    public void handleResponse(LikeCount result, Response response) {
        if (YearValidator.isSuccess(String.valueOf(response.getStatus()))) {
            if (result.getResult().equals("success")) {
                // When updateLocalDb is false, the database is skipped but the broadcast is still
                // sent.
                if(task.updateLocalDb) {
                    AlbumDataSource datasource = AlbumDataSource.getInstance(task.context);
                    try {
                        datasource.open();
                        // Clears the pending local change, marks the photo as unliked on the
                        // server side and stores the like count from the reply.
                        datasource.clearLikeModified(task.photoId);
                        datasource.markPhotoUnlikedServer(task.photoId);
                        datasource.setPhotoNumberOfLikes(task.photoId, result.getNumberOfLikes().longValue());
                    } catch (SQLException e) {
                        e.printStackTrace();
                        // A database failure returns before the broadcast; finally still closes
                        // the datasource.
                        return;
                    } finally {
                        datasource.close();
                    }
                }

                Intent locallyLiked = new Intent("like-event");
                locallyLiked.putExtra("photoID", task.photoId);
                locallyLiked.putExtra("serverPhotoID", task.serverPhotoId);
                locallyLiked.putExtra("likedByYou", false);
                locallyLiked.putExtra("locallyModifiedLike", false);
                android.support.v4.content.LocalBroadcastManager.getInstance(task.context).sendBroadcast(locallyLiked);
            }
        }
    }
}
