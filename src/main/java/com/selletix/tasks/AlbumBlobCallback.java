/*
 * Handles the reply to the album photo request that AlbumBlobTask sends. On an accepted status,
 * and only while the task's activity is non-null, it replaces the album's stored blob with the
 * Gson JSON of the reply. It then opens FeedAlbumActivity for that album and finishes the calling
 * activity. On failure it shows the forbidden layout for a 403, and for any other error it
 * restores the content layout with a toast. Every value and view it uses is read from the task's
 * package-private fields.
 */
package com.selletix.tasks;

import android.content.Intent;
import android.view.View;

import com.selletix.db.AlbumDataSource;
import com.selletix.ui.activity.FeedAlbumActivity;
import com.selletix.utils.YearValidator;

import java.sql.SQLException;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class AlbumBlobCallback implements Callback<Object> {

    final AlbumBlobTask task;

    AlbumBlobCallback(AlbumBlobTask task) {

        this.task = task;
    }


    @Override
    public void success(Object o, Response response) {

        // A status that isSuccess rejects falls through with no layout change and no database
        // write.
        if (YearValidator
                .isSuccess(String.valueOf(response.getStatus()))) {
            // A null activity skips the whole update, including the blob write and the layout
            // changes.
            if (task.activity != null) {

                final AlbumDataSource albumDataSource = AlbumDataSource.getInstance(task.context);
                try {
                    albumDataSource.open();
                    // The delete runs before the insert so the reply takes the place of the blob
                    // stored for this album id rather than being added beside it.
                    albumDataSource.deleteBlob(task.albumId);
                    task.logger.info("JsonBlob :" + new com.google.gson.Gson().toJson(o));
                    albumDataSource.insertBlob(task.albumId,
                            new com.google.gson.Gson().toJson(o));
                    // NEW_TASK is needed because task.context comes from getApplicationContext in
                    // AlbumBlobTask, and an activity started from a non-activity context must use
                    // this flag.
                    Intent feedAlbum = new Intent(task.context, FeedAlbumActivity.class);
                    feedAlbum.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    feedAlbum.putExtra("serverAlbumID", task.albumId);
                    feedAlbum.putExtra("albumName", task.albumName);
                    task.context.startActivity(feedAlbum);
                    task.activity.finish();
                } catch (final SQLException e) {
                    e.printStackTrace();
                    // On a database error the activity is not finished. The return skips the
                    // hiding below, so showContentOnError's content layout stays visible, and
                    // finally still closes the source.
                    task.showContentOnError();
                    return;
                } finally {
                    albumDataSource.close();
                }

                // All three layouts are hidden after an accepted status once the database step
                // has completed.
                task.contentLayout.setVisibility(View.GONE);
                task.loadingLayout.setVisibility(View.GONE);
                task.forbiddenLayout.setVisibility(View.GONE);
            }

        }
    }


    @Override
    public void failure(RetrofitError error) {
        if (task.activity != null) {
            // getResponse is null when no HTTP reply arrived, such as on a network error, so it is
            // checked before the status is read.
            if (error.getResponse() != null && error.getResponse().getStatus() == 403) {
                task.contentLayout.setVisibility(View.GONE);
                task.loadingLayout.setVisibility(View.GONE);
                task.forbiddenLayout.setVisibility(View.VISIBLE);
            } else {
                task.logger.debug("Error " + error.getMessage());
                task.showContentOnError();
            }
        }
    }
}
