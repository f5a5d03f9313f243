/*
 * Loads an album for the feed's album details screen and handles sharing and the description view.
 * The constructor stores the screen width and half the screen height for the cover. After the
 * inherited session check, checkSession queues getAlbumInfo with an AlbumDetailsCallback, which
 * builds the screen. That callback and its listeners call back into shareAlbum and setDescription.
 */
package com.selletix.tasks;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;
import android.widget.Toast;

import com.selletix.db.AlbumDataSource;
import com.selletix.hindsites.R;
import com.selletix.restful.api.RestfulClient;
import com.selletix.ui.activity.FeedAlbumInfoActivity;
import com.selletix.ui.activity.ShareServerAlbumActivity;
import com.selletix.utils.HindSitesLogger;
import com.selletix.utils.NetworkUtils;
import com.selletix.utils.YearValidator;

import java.sql.SQLException;

public class FeedAlbumInfoTask extends SessionCheckTask {
    final HindSitesLogger taskLogger = new HindSitesLogger(getClass().toString());
    final String albumId;
    FeedAlbumInfoActivity activity;
    View rootView;
    int screenWidth;
    int coverHeight;

    public FeedAlbumInfoTask(Context context, String serverAlbumId,
                             View view, FeedAlbumInfoActivity activity) {
        super(context);
        this.albumId = serverAlbumId;
        this.rootView = view;
        this.activity = activity;
        DisplayMetrics displaymetrics = this.context.getResources().getDisplayMetrics();
        this.screenWidth = displaymetrics.widthPixels;
        // Integer division: for example, a screen 1920 pixels high gives a cover 960 high.
        coverHeight = displaymetrics.heightPixels / 2;

    }

    @Override
    protected String checkSession(Void... voids) {
        // Only a result accepted by YearValidator.isSuccess starts the album request. Otherwise it is
        // only logged.
        String result = super.checkSession();
        if (YearValidator.isSuccess(result)) {
            taskLogger.info(" result is ok" + result);
            RestfulClient client = RestfulClient.getInstance();
            // The inherited oauthToken is put on the client class before the request is queued.
            RestfulClient.setAuthToken(oauthToken);
            AlbumDetailsCallback albumCallback = new AlbumDetailsCallback(this);
            // Returns at once; the album arrives later in AlbumDetailsCallback.
            client.getAlbumInfo(this.albumId, albumCallback);
        } else {
            taskLogger.info(" Strange result " + result);
        }
        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        onPostResult(result);
    }

    protected void onPostResult(String result) {
        taskLogger.info("in on post execute");
    }

    /**
     * Opens the share screen for this album, passing its id under "serverAlbumID" with request
     * code 3 for the activity's result handling. Without a network connection, only a toast is
     * shown. The data source is opened around the check and closed in finally.
     */
    void shareAlbum() {
        AlbumDataSource dataSource = AlbumDataSource.getInstance(this.context);
        try {
            dataSource.open();
            if (NetworkUtils.isNetworkAvailable(this.context)) {
                Intent intent = new Intent(this.context, ShareServerAlbumActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("serverAlbumID", this.albumId);
                intent.putExtras(bundle);
                activity.startActivityForResult(intent, 3);
            } else {
                Toast.makeText(this.context,
                        R.string.toast_no_internet,
                        Toast.LENGTH_SHORT).show();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            dataSource.close();
        }
    }
    /**
     * Sets the full text first, then registers a one-shot layout listener that collapses it to
     * four lines once it is measured. It also sets a click listener that toggles between four and
     * twelve lines. The click listener gets the layout listener so it can remove it before it
     * fires.
     */
    void setDescription(TextView desc, String description) {
        taskLogger.info(" setting descrption text " + description);
        desc.setText(description);
        ViewTreeObserver vto = desc.getViewTreeObserver();
        DescriptionLayoutListener listener =
                new DescriptionLayoutListener(this, vto, desc, description);
        vto.addOnGlobalLayoutListener(listener);
        DescriptionToggleListener toggleListener =
                new DescriptionToggleListener(this, vto, listener, desc, description);
        desc.setOnClickListener(toggleListener);
    }
}
