/*
 * Shares an album with a list of viewers through the same addViewers request that AddViewersTask
 * uses, but shows no dialog. checkSession sends the request with a ShareAlbumCallback when the
 * session status is accepted. Otherwise handleResult logs the status and shows the no-internet
 * toast, whatever rejected status it was.
 */
package com.selletix.tasks;

import android.content.Context;
import android.widget.Toast;

import com.selletix.hindsites.R;
import com.selletix.restful.api.RestfulClient;
import com.selletix.ui.activity.ShareServerAlbumActivity;
import com.selletix.utils.HindSitesLogger;
import com.selletix.utils.YearValidator;

import org.json.JSONArray;

public class ShareAlbumTask extends SessionCheckTask {
    private final String albumId;
    private final JSONArray viewers;
    final HindSitesLogger taskLogger = new HindSitesLogger(this.getClass().toString());
    /**
     * ShareAlbumCallback sets the result on this activity and finishes it after a successful
     * share.
     */
    final ShareServerAlbumActivity activity;

    public ShareAlbumTask(Context context, String albumId, JSONArray viewers, ShareServerAlbumActivity activity) {
        super(context);
        this.albumId = albumId;
        this.viewers = viewers;
        this.activity = activity;

    }

    @Override
    protected String checkSession(Void... params) {
        String status = super.checkSession(params);
        if (YearValidator.isSuccess(status)) {

            RestfulClient client = RestfulClient.getInstance();
            RestfulClient.setAuthToken(oauthToken);

            ShareAlbumCallback callback = new ShareAlbumCallback(this);
            client.addViewers(albumId, viewers, callback);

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
        if (!YearValidator.isSuccess(status)) {
            taskLogger.info("Strange result:" + status);
            Toast.makeText(context, R.string.toast_no_internet, Toast.LENGTH_SHORT).show();
        }
    }

}
