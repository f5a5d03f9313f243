/*
 * Loads the comments of one photo once the session check passes. onPreExecute shows the loading
 * layout. checkSession sets the auth token on the shared RestfulClient and hands a
 * PhotoCommentsCallback to getPhotoComments with the server photo id. The callback reads this
 * task's package-private fields to fill the adapter, scroll the list and store the count.
 * showError toasts and hides loading, and it serves both a rejected session result and a failed
 * request.
 */
package com.selletix.tasks;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.selletix.restful.api.RestfulClient;
import com.selletix.ui.adapters.CommentAdapter;
import com.selletix.utils.HindSitesLogger;
import com.selletix.utils.YearValidator;

public class PhotoCommentsTask extends SessionCheckTask {


    /**
     * The local database id, used for the stored count and the broadcast. serverPhotoId is the id
     * sent to the server.
     */
    long photoId;
    CommentAdapter commentsAdapter;
    final String serverPhotoId;
    final HindSitesLogger taskLogger = new HindSitesLogger(getClass().toString());
    final RelativeLayout loadingLayout;
    final RecyclerView commentsList;
    /**
     * Must be an AppCompatActivity, because the callback casts it to read the support action bar.
     */
    final Activity activity;



    public PhotoCommentsTask(Activity activity, String serverPhotoId, long photoId, RecyclerView commentsList, CommentAdapter commentsAdapter, RelativeLayout loadingLayout) {
        super(activity.getApplicationContext());
        this.activity= activity;
        this.serverPhotoId=serverPhotoId;
        this.photoId = photoId;
        this.commentsList = commentsList;
        this.loadingLayout=loadingLayout;
        this.commentsAdapter=commentsAdapter;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        loadingLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected String checkSession(Void... arg0) {
        final String result = super.checkSession();
        if (YearValidator.isSuccess(result)) {
            final RestfulClient client = RestfulClient.getInstance();
            RestfulClient.setAuthToken(oauthToken);
            final  PhotoCommentsCallback photoCommentsCallback = new PhotoCommentsCallback(this);
            client.getPhotoComments(serverPhotoId,photoCommentsCallback );
        }
        return result;
    }

    @Override
    protected void handleResult(String result) {

        super.handleResult(result);
        if (!YearValidator.isSuccess(result)) {
            showError();
        }
    }

    void showError() {
        Toast.makeText(context, "Oops. Something went wrong. Please try again", Toast.LENGTH_SHORT).show();
        loadingLayout.setVisibility(View.GONE);
    }

}
