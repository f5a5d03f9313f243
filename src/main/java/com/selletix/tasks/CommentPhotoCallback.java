/*
 * Reacts to the server reply for a comment posted by CommentPhotoTask. On an accepted HTTP status,
 * and only when the task's activity is present, it bumps the count in the action bar title and
 * marks the adapter row as sent with the comment's key. It also broadcasts a local "comment-event"
 * with the photo ids and an increment flag, and records a checklist preference. A transport
 * failure goes to the task's showError.
 */
package com.selletix.tasks;

import android.content.Intent;

import com.selletix.hindsites.R;
import com.selletix.restful.model.Comment;
import com.selletix.utils.PreferencesUtils;
import com.selletix.utils.YearValidator;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class CommentPhotoCallback implements Callback {
    final CommentPhotoTask task;

    CommentPhotoCallback(CommentPhotoTask task) {
        this.task = task;
    }

    @Override
    public void success(Object o, Response response) {
        onCommentPosted((Comment)o, response);
    }

    @Override
    public void failure(RetrofitError error) {
        task.taskLogger.error("Comment on Photo. :1255f5" + error.getMessage());
        task.showError();
    }

    public void onCommentPosted(Comment comment, Response response) {

        if (YearValidator.isSuccess(String.valueOf(response.getStatus()))) {

            // With a null activity, the title, the adapter, the broadcast and the preference are
            // all skipped, even though the server accepted the comment.
            if (task.activity!= null) {

                // Let's increment the number of comments (+1)
                android.support.v7.app.ActionBar actionBar = ((android.support.v7.app.AppCompatActivity) task.activity).getSupportActionBar();
                if (actionBar != null && actionBar.getTitle()!= null) {

                    CharSequence actionBarTitle = actionBar.getTitle();

                    // Strips the label to leave the number: "Comments (4)" becomes "4", and the
                    // title is rewritten as "Comments (5)". A title of just "Comments" leaves an
                    // empty string, so the count starts from zero and becomes "Comments (1)".
                    String photoCommentText = actionBarTitle.toString().replace("Comments", "").replace(" (", "").replace(")","");
                    int oldNumComments = 0;
                    if(!photoCommentText.isEmpty())
                        try{
                            oldNumComments = Integer.valueOf(photoCommentText);
                        } catch (NumberFormatException nfe){
                            // title holds no number, count from zero
                        }
                    int numComments = oldNumComments + 1;
                    actionBar.setTitle("Comments (" + String.valueOf(numComments) + ")");
                }

                task.adapter.markSent(task.position, comment.getKey());

                Intent intent = new Intent("comment-event");
                intent.putExtra("photoID", task.photoId);
                intent.putExtra("serverPhotoID", task.serverPhotoId);
                intent.putExtra("increment", true);
                intent.putExtra("decrement", false);
                android.support.v4.content.LocalBroadcastManager.getInstance(task.context).sendBroadcast(intent);

                PreferencesUtils.putBoolean(task.context, task.context.getString(R.string.shared_pref_checklist_comment_photo), true);
            }

        }
    }

}
