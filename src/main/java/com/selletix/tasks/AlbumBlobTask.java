/*
 * Requests an album's photos once the session check passes and switches three layouts for the
 * outcome. onPreExecute shows only the loading layout. checkSession sets the auth token on the
 * shared RestfulClient and hands an AlbumBlobCallback to getPhotosInAlbum. The callback reads this
 * task's package-private fields and calls showContentOnError for reply errors, while handleResult
 * deals with a session result that isSuccess rejects.
 */
package com.selletix.tasks;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.selletix.hindsites.R;
import com.selletix.restful.api.RestfulClient;
import com.selletix.ui.activity.GetAlbumBlobActivity;
import com.selletix.utils.YearValidator;

public class AlbumBlobTask extends SessionCheckTask {


    String albumId, albumName;
    RelativeLayout forbiddenLayout;
    final GetAlbumBlobActivity activity;
    final RelativeLayout loadingLayout, contentLayout ;



    public AlbumBlobTask(final GetAlbumBlobActivity activity, String albumId, String albumName,
                         final RelativeLayout loadingLayout, final RelativeLayout contentLayout, RelativeLayout forbiddenLayout) {
        // The application context is kept as context, and AlbumBlobCallback starts
        // FeedAlbumActivity from it.
        super(activity.getApplicationContext());
        this.activity = activity;
        this.albumId = albumId;
        this.albumName = albumName;
        this.loadingLayout = loadingLayout;
        this.contentLayout = contentLayout;
        this.forbiddenLayout = forbiddenLayout;
    }

    @Override
    protected void onPreExecute() {
        contentLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        forbiddenLayout.setVisibility(View.GONE);
    }

    @Override
    protected String checkSession(Void... arg0) {
        final String result = super.checkSession(arg0);
        if (YearValidator.isSuccess(result)) {
            final RestfulClient client = RestfulClient.getInstance();
            // The token is set on the shared client before the call because getPhotosInAlbum is
            // given only the album id and the callback.
            RestfulClient.setAuthToken(oauthToken);
            final  AlbumBlobCallback getBlobsCallback = new AlbumBlobCallback(this);
            client.getPhotosInAlbum(albumId, getBlobsCallback);
        } else {
            logger.debug("strange result " + result);
        }

        return result;
    }



    /**
     * Shows the generic toast, makes content visible and hides loading, and leaves forbiddenLayout
     * as it is.
     */
    void showContentOnError() {
        Toast.makeText(context, R.string.toast_oops_generic, Toast.LENGTH_SHORT)
                .show();
        contentLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);


    }

    @Override
    protected void handleResult(String result) {

        super.handleResult(result);
        if (!YearValidator.isSuccess(result)) {
            // A result equal to "999" shows the no-internet toast, but only while activity is
            // non-null. Any other rejected result always shows the generic toast.
            if (result.equals(String.valueOf(999))) {
                if (activity != null) {
                    Toast.makeText(context, R.string.toast_no_internet,
                            Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(context, R.string.toast_oops_generic,
                        Toast.LENGTH_SHORT).show();
            }
            // Every rejected result ends with content visible and the other two layouts hidden,
            // which undoes onPreExecute.
            contentLayout.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
            forbiddenLayout.setVisibility(View.GONE);
        }

    }




}
