/*
 * Loads a public profile screen in stages. onPreExecute shows the album loading panel. If the
 * session check succeeds, checkSession sets the auth token and requests the user. That user's
 * callback then fetches the stats and the album list, and the album callback sends one photo count
 * request per album. The callbacks read and write this task's package fields, so the views and
 * user name set by ProfileSuccessCallback must be filled in before later callbacks use them.
 * onLoadFinished reacts only to a failed session; request failures reach showError through the
 * callbacks.
 */
package com.selletix.tasks;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selletix.hindsites.R;
import com.selletix.restful.api.RestfulClient;
import com.selletix.restful.model.Album;
import com.selletix.restful.model.UserStats;
import com.selletix.ui.activity.ProfileActivity;
import com.selletix.ui.custom_components.AlbumItem2;
import com.selletix.utils.YearValidator;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;

public class ProfileAlbumsTask extends SessionCheckTask {

    /**
     * userName, albumsTitle, albumList and messagePanel stay null until
     * ProfileSuccessCallback.showProfile assigns them.
     */
    String userName;
    TextView albumsTitle;
    ProfileActivity activity;
    RestfulClient restClient = RestfulClient.getInstance();
    final String email;
    RecyclerView albumList;
    /**
     * loadingPanel is assigned in onPreExecute, and showError relies on it.
     */
    RelativeLayout loadingPanel, messagePanel;
    /**
     * Each of these callbacks is one instance reused for its request and holds this task as owner.
     */
    Callback<UserStats> profileCallback = new FollowersCallback2(this);
    Callback<List<Album>> albumsCallback = new AlbumsCallback(this);
    View view;

    @Override
    protected String doInBackground(Void... params) {
        return checkSession(params);
    }

    @Override
    protected void onPostExecute(String status) {
        onLoadFinished(status);
    }


    public ProfileAlbumsTask(Context context, String email, ProfileActivity activity, View view) {
        super(context);
        this.email = email;
        this.view = view;
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        loadingPanel = (RelativeLayout) view.findViewById(R.id.loadingPanelAlbums);
        loadingPanel.setVisibility(View.VISIBLE);
    }

    @Override
    protected String checkSession(Void... params) {
        String status = super.checkSession(params);
        // The REST chain starts only when the session result passes YearValidator.isSuccess.
        // Otherwise onLoadFinished shows the error.
        if (YearValidator.isSuccess(status)) {
            RestfulClient.setAuthToken(this.oauthToken);
            restClient.getUser(email, new ProfileSuccessCallback(this));
        }
        return status;
    }

    void loadAlbumPhotoCounts(RestfulClient restClient, List<Album> allAlbums) {
        // One list is shared by every callback; comparing its size with allAlbums tells the
        // callbacks when all counts are in.
        final List<AlbumItem2> albums = new ArrayList<AlbumItem2>();
        for (Album album : allAlbums) {
            AlbumPhotoCountCallback photoCountCallback = new AlbumPhotoCountCallback(this, albums, album, allAlbums);
            restClient.getAlbumPhotosCount(album.getKey(), photoCountCallback);
        }
    }

    protected void onLoadFinished(String status) {
        if (!YearValidator.isSuccess(status)) {
            showError();
        }
    }

    void showError() {
        loadingPanel.setVisibility(View.GONE);
        Toast.makeText(context, context.getResources().getString(R.string.toast_oops_generic), Toast.LENGTH_SHORT).show();
    }
}
