/*
 * Deletes one comment on the server after the session check inherited from SessionCheckTask.
 * checkSession runs that check and, only when it passes, sets the auth token and starts an
 * asynchronous delete whose reply goes to DeleteCommentCallback. onPostExecute shows a toast only
 * when the session check itself failed; failures of the delete request are reported from the
 * callback through showError.
 */
package com.selletix.tasks;

import android.app.Activity;
import android.widget.Toast;

import com.selletix.restful.api.RestfulClient;
import com.selletix.restful.model.StatusResponse;
import com.selletix.ui.adapters.CommentAdapter;
import com.selletix.utils.HindSitesLogger;
import com.selletix.utils.YearValidator;

import retrofit.Callback;

public class DeleteCommentTask extends SessionCheckTask
{
    /**
     * The adapter, activity and position are package-visible so DeleteCommentCallback can remove
     * the row at position.
     */
    final CommentAdapter adapter;
    final Activity activity;
    final int position;
    final HindSitesLogger logger = new HindSitesLogger(this.getClass().toString());
    private final String commentId;
    long photoId;
    String serverPhotoId;

    public DeleteCommentTask(Activity activity, String commentId, long photoId, String serverPhotoId, CommentAdapter adapter, int position)
    {
        // The activity must not be null here, because its application context is taken before
        // anything else runs.
        super(activity.getApplicationContext());
        this.activity = activity;
        this.commentId = commentId;
        this.photoId = photoId;
        this.serverPhotoId = serverPhotoId;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    protected String checkSession(Void... params)
    {
        // The delete is only started when the session result passes isSuccess. The request is
        // asynchronous, so the returned result reflects the session check, not the deletion.
        String result = super.checkSession();
        if (YearValidator.isSuccess(result))
        {
            RestfulClient client = RestfulClient.getInstance();
            // The token is set on the shared client before deleteComment, so the request is sent
            // with the session's current token.
            RestfulClient.setAuthToken(oauthToken);
            Callback<StatusResponse> callback = new DeleteCommentCallback(this);
            client.deleteComment(commentId, callback);
        }
        return result;
    }

    @Override
    protected void onPostExecute(String result)
    {
        onCommentDeleted(result);
    }

    protected void onCommentDeleted(String result)
    {
        // The parent's post-execute step runs first, and then the error toast is shown for a
        // failed session result.
        super.onPostExecute(result);
        if (!YearValidator.isSuccess(result))
        {
            showError();
        }
    }

    void showError()
    {
        Toast.makeText(context, "Oops. Something went wrong. Please try again.", Toast.LENGTH_SHORT).show();
    }
}
