/*
 * Loads the viewers of one album into ShowViewersActivity. onPreExecute shows the loading panel.
 * doInBackground checks the session and sends the request with an AlbumViewersCallback that reads
 * this task's views and album id. onPostExecute only handles a failed session check, and after a
 * successful check the loading panel stays visible until the callback hides it.
 */
package com.selletix.tasks;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.selletix.hindsites.R;
import com.selletix.restful.api.RestfulClient;
import com.selletix.ui.activity.ShowViewersActivity;
import com.selletix.utils.YearValidator;

public class AlbumViewersTask extends SessionCheckTask {

    RelativeLayout loadingView;
    final RelativeLayout emptyView;

    @Override
    protected String doInBackground(Void... params) {
        return checkSession(params);
    }

    @Override
    protected void onPostExecute(String result) {
        handleResult(result);
    }

    RecyclerView recyclerView;
    String albumId;
    ShowViewersActivity activity;

    public AlbumViewersTask(Context context, RecyclerView recyclerView, String albumId, RelativeLayout loadingView, RelativeLayout emptyView, ShowViewersActivity activity) {
        super(context);
        this.recyclerView = recyclerView;
        this.albumId = albumId;
        this.loadingView = loadingView;
        this.emptyView = emptyView;
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Shows the loading panel and hides the empty panel on the UI thread before the background
        // work starts.
        loadingView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    /**
     * Runs on the background thread from doInBackground; the request is sent only when
     * YearValidator.isSuccess accepts the session result, which is returned unchanged.
     */
    @Override
    protected String checkSession(Void... params) {
        String result = super.checkSession(params);
        if (YearValidator.isSuccess(result)) {
            RestfulClient client = RestfulClient.getInstance();
            RestfulClient.setAuthToken(oauthToken);

            AlbumViewersCallback viewersCallback = new AlbumViewersCallback(this);

            client.getAlbumViewers(albumId, viewersCallback);
        }
        return result;
    }

    protected void handleResult(String result) {
        // A failed session check ends loading here, because no request was sent and no callback
        // will run; this path shows the no-internet toast rather than the generic one.
        if (!YearValidator.isSuccess(result)) {
            logger.debug("Strange result " + result);
            loadingView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            Toast.makeText(context, R.string.toast_no_internet, Toast.LENGTH_SHORT).show();
        }
    }

}
