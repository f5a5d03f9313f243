/*
 * Handles the server's reply to a comment deletion started by DeleteCommentTask, reading the
 * adapter, activity, list position and photo ids kept on that task. A success status removes the
 * comment row from the adapter, lowers the count in the action bar title, and sends a local
 * "comment-event" broadcast with decrement set to true. A network failure logs the message and
 * shows the task's error toast.
 */
package com.selletix.tasks;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

import com.selletix.restful.model.StatusResponse;
import com.selletix.utils.YearValidator;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class DeleteCommentCallback implements Callback<StatusResponse>
{
    /**
     * Holds all the state the callback acts on, filled in by DeleteCommentTask before the request
     * is sent.
     */
    final DeleteCommentTask task;

    DeleteCommentCallback(DeleteCommentTask task)
    {
        this.task = task;
    }

    @Override
    public void success(StatusResponse statusResponse, Response response)
    {
        handleSuccess(statusResponse, response);
    }

    public void handleSuccess(StatusResponse statusResponse, Response response)
    {
        // The HTTP status code is passed to isSuccess as a string. When that check fails, nothing is
        // removed and no error is shown.
        if (YearValidator.isSuccess(String.valueOf(response.getStatus())))
        {
            // With no activity, the adapter, title and broadcast are all left untouched, even
            // though the server reported success.
            if (task.activity != null)
            {
                task.adapter.removeComment(task.position);

                ActionBar actionBar;
                // task.activity must be an instance of AppCompatActivity, or this cast throws ClassCastException.
                actionBar = ((AppCompatActivity) task.activity).getSupportActionBar();

                if (actionBar != null && actionBar.getTitle() != null)
                {
                    // Reads the count back out of the title text: "Comments (5)" has both pieces
                    // stripped to give "5", which is lowered to 4 and written back as "Comments
                    // (4)". A title in any other form makes Long.valueOf throw
                    // NumberFormatException.
                    long commentCount = Long.valueOf(actionBar.getTitle().toString().replace("Comments (", "").replace(")", ""));
                    commentCount--;
                    actionBar.setTitle("Comments (" + String.valueOf(commentCount) + ")");
                }
                // The broadcast carries both the local and server photo ids, with decrement true
                // and increment false.
                Intent intent = new Intent("comment-event");
                intent.putExtra("photoID", task.photoId);
                intent.putExtra("serverPhotoID", task.serverPhotoId);
                intent.putExtra("decrement", true);
                intent.putExtra("increment", false);
                LocalBroadcastManager.getInstance(task.context).sendBroadcast(intent);
            }
        }
    }

    @Override
    public void failure(RetrofitError error)
    {
        task.logger.error("Comment on Photo. :1255f5" + error.getMessage());
        task.showError();
    }
}
