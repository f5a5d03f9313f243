/*
 * Loads the users who liked a photo into views owned by a fragment's dialog. onPreExecute shows
 * only the loading view. The background step checks the session and requests the likes, and
 * LoadPhotoLikesCallback later fills the list or the empty text through this task's
 * package-private view fields. If the session check fails, no request is made and handleResult
 * adds a generic toast.
 */
package com.selletix.tasks;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selletix.restful.api.RestfulClient;
import com.selletix.utils.HindSitesLogger;
import com.selletix.utils.YearValidator;

public class LoadPhotoLikesTask extends SessionCheckTask {

    /**
     * Shared with the callback, which sets its adapter and visibility.
     */
    final RecyclerView likesList;
    final HindSitesLogger taskLogger = new HindSitesLogger(getClass().toString());
    final Fragment fragment;
    private final String photoId;
    /**
     * Despite its name this holds an AlertDialog; the callback sets its title to the like count.
     */
    android.support.v7.app.AlertDialog actionBar;
    RelativeLayout loadingView;
    Activity activity;
    TextView emptyText;

    @Override
    protected String doInBackground(Void... voids) {
        return checkSession(voids);
    }

    @Override
    protected void onPostExecute(String result) {
        handleResult(result);
    }

    public LoadPhotoLikesTask(Fragment fragment, String photoId, RecyclerView likesList, TextView emptyText, RelativeLayout loadingView, Activity activity, android.support.v7.app.AlertDialog bar) {
        // The fragment must be attached at construction, because its activity's application
        // context is passed to the base class.
        super(fragment.getActivity().getApplicationContext());
        this.fragment = fragment;
        this.photoId = photoId;
        this.likesList = likesList;
        this.emptyText = emptyText;
        this.loadingView = loadingView;
        this.activity = activity;
        this.actionBar = bar;
    }

    @Override
    protected void onPreExecute() {
        // Only the loading view is visible until the callback or the failure path changes the
        // views.
        loadingView.setVisibility(View.VISIBLE);
        likesList.setVisibility(View.GONE);
        emptyText.setVisibility(View.GONE);
    }

    @Override
    protected String checkSession(Void... voids) {
        String resultCode = super.checkSession();
        if (YearValidator.isSuccess(resultCode)) {

            RestfulClient client = RestfulClient.getInstance();
            // The shared client gets this task's token before the request, which returns
            // immediately.
            RestfulClient.setAuthToken(oauthToken);
            LoadPhotoLikesCallback cb = new LoadPhotoLikesCallback(this);

            client.getPhotoLikes(photoId, cb);

        }
        return resultCode;
    }


    protected void handleResult(String result) {
        // The base handleResult runs first. A result failing isSuccess means no request was made,
        // and only a generic toast is added.
        super.handleResult(result);
        if(! YearValidator.isSuccess(result)) {
            Toast.makeText(context, "Oops. Something went wrong. Please try again.", Toast.LENGTH_SHORT).show();

        }
    }
}
