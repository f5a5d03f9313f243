/*
 * Handles the comments returned for a photo that PhotoCommentsTask requested. On an accepted
 * status, and while the task's activity is non-null, it sets the action bar title to the comment
 * count and stores that count under the local photo id. It also broadcasts a local "comment-event"
 * with the count and both photo ids, appends each comment to the adapter and scrolls to the last
 * one. The loading layout is hidden on any accepted status. A failure logs and calls
 * task.showError.
 */
package com.selletix.tasks;

import android.content.Intent;
import android.view.View;

import com.selletix.db.AlbumDataSource;
import com.selletix.restful.model.Comment;
import com.selletix.utils.YearValidator;

import java.sql.SQLException;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class PhotoCommentsCallback implements Callback {

    final PhotoCommentsTask task;

    PhotoCommentsCallback(PhotoCommentsTask task) {
        this.task = task;
    }

    @Override
    public void success(Object o, Response response)
    {
        // The raw Callback delivers an Object, which is cast to a List and used as List<Comment>.
        // Each element must therefore be a Comment when the loop reads it.
        onCommentsLoaded((List)o,response);
    }

    public void onCommentsLoaded(List<Comment> comments, Response response)
    { //check if activity is alive
        if (YearValidator.isSuccess(String.valueOf(response.getStatus())))
        {
            if(task.activity!=null)
            {
                // The cast requires task.activity to be an android.support.v7.app.AppCompatActivity. Any other
                // activity type throws ClassCastException.
                final android.support.v7.app.ActionBar actionBar = ((android.support.v7.app.AppCompatActivity) task.activity).getSupportActionBar();
                if (actionBar != null) {
                    actionBar.setTitle("Comments ("+comments.size()+")");
                }

                final AlbumDataSource dataSource   = AlbumDataSource.getInstance(task.activity.getApplicationContext());

                try {
                    dataSource.open();
                    // A database error is only printed. The broadcast and the list update below
                    // still run with the count from the reply.
                    dataSource.setPhotoNumberOfComments(task.photoId , comments.size());
                } catch (final SQLException e) {
                    e.printStackTrace();
                } finally {
                    dataSource.close();
                }


                // increment and decrement are both false and numberOfComments carries the absolute
                // count. Receivers registered for "comment-event" through LocalBroadcastManager
                // get it within the app.
                final Intent  commentIntent  = new Intent("comment-event");
                commentIntent.putExtra("photoID", task.photoId);
                commentIntent.putExtra("serverPhotoID", task.serverPhotoId);
                commentIntent.putExtra("increment", false);
                commentIntent.putExtra("decrement", false);
                commentIntent.putExtra("numberOfComments", comments.size());
                android.support.v4.content.LocalBroadcastManager.getInstance(task.context).
                        sendBroadcast(commentIntent);

                // Comments are appended to whatever the adapter already holds. Each becomes a UI
                // Comment built from the user's email, name and thumbnail, the creation time,
                // content and key, and the value 1.
                for(Comment comment: comments)
                {
                    task.commentsAdapter.addComment(new com.selletix.ui.custom_components.Comment(comment.getUser().getEmail(),
                            comment.getUser().getName(),
                            comment.getCreationTime(),comment.getUser().getThumbnailUrl(),comment.getContent(), comment.getKey(),1));
                }

                task.commentsAdapter.notifyDataSetChanged();
                // Scrolls to index count minus one, so with 3 items the list moves to position 2.
                task.commentsList.scrollToPosition(task.commentsAdapter.getItemCount()-1);


            }
            // This line is outside the activity check, so loading is hidden even when the activity
            // is null.
            task.loadingLayout.setVisibility(View.GONE);

        }
    }


    @Override
    public void failure(RetrofitError error) {
        task.taskLogger.error("Album could not be created on server. :12555" + error.getMessage());
        task.showError();
    }
}
