/*
 * Runs after the session check, with a spinner shown from onPreExecute. checkSession opens one
 * AlbumDataSource and reads the three values into package-private fields for
 * ContributorLinkCallback, and only then sends getContributorLink. A SQLException skips the
 * request and returns the exception text in place of the session result. handleResult dismisses
 * the spinner and toasts for any result that isSuccess rejects. copyToClipboard is a standalone
 * helper that puts text on the clipboard.
 */
package com.selletix.tasks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

import com.selletix.db.AlbumDataSource;
import com.selletix.hindsites.R;
import com.selletix.restful.api.RestfulClient;
import com.selletix.utils.YearValidator;

import java.sql.SQLException;

/**
 * Prepares sharing of an album. It reads the owner's name, the album name and the server album
 * id locally, then requests a contributor link for that id. ContributorLinkCallback handles the
 * reply.
 */
public class ShareLinkTask extends SessionCheckTask {


    /**
     * All three are filled in checkSession. contributorLink holds the server album id read
     * locally, which is then sent as the request argument.
     */
    String contributorLink ,ownerName , photoName ;
    ProgressDialog progressDialog ;
    /**
     * Used as the local album id for getAlbum and getServerAlbumId.
     */
    final long photoId;
    final Activity activity;
    final Context callerContext;
    final boolean shareMode;



    public ShareLinkTask(Context context, Activity activity, long photoId , boolean shareMode) {
        super(context);
        this.activity = activity;
        this.callerContext= context;
        this.photoId = photoId;
        this.shareMode = shareMode;
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialog(activity, R.style.StyleDialog);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("Loading...");
        progressDialog.show();
    }


    @Override
    protected String checkSession(Void... arg0) {
        final String result = super.checkSession();
        if (YearValidator.isSuccess(result)) {
            final RestfulClient client = RestfulClient.getInstance();
            RestfulClient.setAuthToken(oauthToken);

            final AlbumDataSource dataSource =   AlbumDataSource.getInstance(callerContext);
            try {
                dataSource.open();
                // The owner's name takes three reads. The stored self email is looked up as a
                // Google id, and that user's id then fetches the user row whose name is kept.
                final String googleId = dataSource.getSelfEmail();
                ownerName = dataSource.getUser(dataSource.getUserByGoogleId(googleId).getId()).getName();
                photoName = dataSource.getAlbum(photoId).getAlbumName();
                // If a read throws SQLException, no link request is sent and the error is
                // reported through handleResult.
                contributorLink = dataSource.getServerAlbumId(photoId);
            } catch (final SQLException e) {
                e.printStackTrace();
                // Returning here skips the link request, and the result is the exception text
                // rather than the session result.
                return e.toString();
            } finally {
                dataSource.close();
            }

            final  ContributorLinkCallback contributorLinkCallback = new ContributorLinkCallback(this);
            // The request uses the same shared client whose token was set above.
            client.getContributorLink(contributorLink, "link", contributorLinkCallback);

        }

        return result;
    }

    @Override
    protected void handleResult(String result) {
        // Only session-check and local read failures arrive here. Link request failures are
        // reported through ContributorLinkCallback.
        if (!YearValidator.isSuccess(result)) {
            logger.debug("Strange result " + result);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            Toast.makeText(context, R.string.toast_oops_generic,
                    Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Returns true only when the clip was set and the toast shown. Any exception, including one
     * from a null clipboard service, is swallowed and gives false.
     */
    boolean copyToClipboard(Context context, String text) {
        boolean success=false;
        try {
            ClipboardManager clipboard = (ClipboardManager) context
                    .getSystemService(Activity.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("share link", text);
            clipboard.setPrimaryClip(clip);
            Toast.makeText(context, "Copied to clipboard", Toast.LENGTH_SHORT).show();
            success=true;
        } catch (Exception e) {


        }
        return success;
    }



}
