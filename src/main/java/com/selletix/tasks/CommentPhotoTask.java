/*
 * Posts a comment on a server photo and reports the outcome to one CommentAdapter row.
 * checkSession validates the session and, when the status is accepted, sends commentOnPhoto with a
 * CommentPhotoCallback that reads the task's fields. A rejected session status goes through
 * handleResult. That path, like a transport failure, calls showError to show a toast and mark the
 * row as failed.
 */
package com.selletix.tasks;

import android.app.Activity;
import android.widget.Toast;

import com.selletix.restful.api.RestfulClient;
import com.selletix.ui.adapters.CommentAdapter;
import com.selletix.utils.HindSitesLogger;
import com.selletix.utils.YearValidator;

public class CommentPhotoTask extends SessionCheckTask {

    final HindSitesLogger taskLogger = new HindSitesLogger(this.getClass().toString());
    final String serverPhotoId;
    long photoId;
    private final String commentText;
    final CommentAdapter adapter;
    final int position;

    final Activity activity;

    public CommentPhotoTask(Activity activity, String serverPhotoId, long photoId, String commentText, CommentAdapter adapter, int position) {
        // The application context is kept for toasts, preferences and broadcasts; the activity is
        // held separately for the action bar and the null checks.
        super(activity.getApplicationContext());
        this.activity = activity;
        this.serverPhotoId = serverPhotoId;
        this.photoId = photoId;
        this.commentText = commentText;
        this.adapter = adapter;
        this.position = position;
    }


    @Override
    protected String checkSession(Void... params) {
        String status = super.checkSession();
        if (YearValidator.isSuccess(status)) {

            RestfulClient client = RestfulClient.getInstance();
            RestfulClient.setAuthToken(oauthToken);

            CommentPhotoCallback callback = new CommentPhotoCallback(this);

            client.commentOnPhoto(serverPhotoId, commentText, callback);

        }
        return status;
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        return checkSession();
    }

    @Override
    protected void onPostExecute(Object o) {
        handleResult((String) o);
    }

    protected void handleResult(String status) {
        // This calls the base task's own handleResult, not this class's override, so handleResult is
        // not re-entered.
        super.handleResult(status);
        if (!YearValidator.isSuccess(status)) {
            showError();
        }
    }

    void showError() {
        Toast.makeText(context, "Oops. Something went wrong. Please try again.", Toast.LENGTH_SHORT).show();
        if(activity != null){
            // The adapter is touched only when the activity is non-null; with a null activity only
            // the toast appears.
            adapter.markFailed(position);
        }
    }
}
