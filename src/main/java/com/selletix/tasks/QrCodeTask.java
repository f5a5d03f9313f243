package com.selletix.tasks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.Toast;

import com.selletix.db.AlbumDataSource;
import com.selletix.hindsites.R;
import com.selletix.restful.api.RestfulClient;
import com.selletix.utils.YearValidator;

import java.sql.SQLException;

/**
 * Shows a QR code for an album. It reads the album's server album id from the local database and
 * asks the server for a contributor link for that id. QrCodeLinkCallback draws the code.
 */
public class QrCodeTask extends SessionCheckTask {


    ProgressDialog progressDialog;

    Context callerContext;

    Activity activity;

    private long itemId;

    public QrCodeTask(Context context , Activity activity , long itemId) {
        super(context);
        this.callerContext = context;
        this.activity = activity;
        this.itemId = itemId;

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The dialog is always created here, and QrCodeLinkCallback dismisses it when the link
        // arrives.
        progressDialog = new ProgressDialog(activity, R.style.StyleDialog);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("Generating QR code...");
        progressDialog.show();
    }


    @Override
    protected String checkSession(Void... arg0) {
        final String result = super.checkSession(arg0);
        if (YearValidator.isSuccess(result)) {
            String blobKey =null;
            final RestfulClient client = RestfulClient.getInstance();
            RestfulClient.setAuthToken(oauthToken);

            final AlbumDataSource dataSource =   AlbumDataSource.getInstance(callerContext);
            try {
                dataSource.open();
                // If the read throws, no link request is sent and a failure result is returned.
                blobKey = dataSource.getServerAlbumId(itemId);
            } catch (final SQLException e) {
                e.printStackTrace();
                return "dberror";
            } finally {
                // Closed in finally so that a failed read does not leave the data source open.
                dataSource.close();
            }


            client.getContributorLink(blobKey, "link"  , new QrCodeLinkCallback(this) );

        }

        return result;
    }

    @Override
    protected void handleResult(String result) {
        // Only session-check and local read failures arrive here. Link request failures are handled in
        // QrCodeLinkCallback.failure.
        if (!YearValidator.isSuccess(result)) {
            logger.debug("Strange result:" + result);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            Toast.makeText(context, R.string.toast_oops_generic,
                    Toast.LENGTH_SHORT).show();

        }
    }



    /**
     * Draws one pixel per matrix cell, with height from getHeight() and width from getWidth(). Cells where get(x,
     * y) is true become black and all others white. RGB_565 uses two bytes per pixel, so a 720 by
     * 720 code takes about 1 MB.
     */
    Bitmap toBitmap(com.google.zxing.common.BitMatrix matrix) {
        final int height = matrix.getHeight();
        final int width = matrix.getWidth();
        final Bitmap bmp = Bitmap.createBitmap(width, height,
                Bitmap.Config.RGB_565);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                bmp.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        return bmp;
    }




}
