/*
 * Checks the session and, when it passes and a photo path is set, prepares a profile photo and
 * uploads it; ProfilePhotoUploadCallback finishes the local update. The picked file is first
 * copied into the users folder on external storage, and photoPath switches to the copy. A JPEG
 * re-encoded at quality 69 is then written to a second new file, and both files go to
 * patchUserProfile. onPreExecute shows a non-cancelable spinner, doInBackground runs checkSession,
 * and onPostExecute passes the result to handleResult, which reports rejected results with toasts
 * and closes the dialog.
 */
package com.selletix.tasks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.Toast;

import com.selletix.hindsites.R;
import com.selletix.restful.api.RestfulClient;
import com.selletix.utils.FileUtils;
import com.selletix.utils.ImageUtils;
import com.selletix.utils.HindSitesLogger;
import com.selletix.utils.StringUtils;
import com.selletix.utils.YearValidator;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import retrofit.mime.TypedFile;

public class ProfilePhotoUploadTask extends SessionCheckTask {
    final HindSitesLogger logger = new HindSitesLogger(getClass().toString());
    final Context appContext;
    String userName;
    private final Activity activity;
    private String statusMessage = null;
    /**
     * Starts as the caller's path; checkSession replaces it with the copy's path when the copy
     * succeeds, and the callback may replace it with a text avatar path.
     */
    String photoPath;
    ImageView photoView;

    private ProgressDialog progressDialog;

    @Override
    protected Object doInBackground(Object[] _inputs) {
        return checkSession();
    }

    @Override
    protected void onPostExecute(Object _result) {
        handleResult(
                (String) _result);
    }

    public ProfilePhotoUploadTask(
            Context _context,
            String _photoPath,
            Activity _activity,
            ImageView _photoView,
            String userName) {
        super(_context);

        appContext = _context;
        activity = _activity;
        photoPath = _photoPath;
        photoView = _photoView;
        this.userName = userName;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        progressDialog = new ProgressDialog(activity, R.style.StyleDialog);

        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Updating profile...");
        progressDialog.show();
    }

    @Override
    protected String checkSession(Void... _params) {
        String result = super.checkSession();

        if (YearValidator.isSuccess(result)) {
            RestfulClient restfulClient = RestfulClient.getInstance();
            RestfulClient.setAuthToken(oauthToken);

            // Keeps the pre-copy path for the callback, which deletes that file when it differs
            // from the final photoPath.
            final String tempPhotoPath = photoPath;

            if (!StringUtils.isNullOrEmpty(photoPath)) {
                try {
                    // The copy goes to external storage under the app folder and users subfolder
                    // named in the resources, with a file name from ImageUtils.generateImageName.
                    // No directory is created here, so FileOutputStream throws when those folders
                    // are missing.
                    String productPhotoSubPath = Environment.getExternalStorageDirectory() + File.separator
                            + appContext.getResources()
                            .getString(R.string.hindsites_folder_name) + File.separator
                            + appContext.getResources().getString(R.string.users_folder_name) + File.separator
                            + ImageUtils.generateImageName()
                            + ".jpeg";

                    File destination = new File(productPhotoSubPath);
                    File srcFile = new File(photoPath);
                    // If the source is missing, nothing is copied and photoPath keeps its original
                    // value.
                    if (srcFile.exists()) {
                        copyFile(srcFile, destination);
                        photoPath = productPhotoSubPath;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    logger.error("Error in File copy : 904930");
                }

                retrofit.Callback callback = new ProfilePhotoUploadCallback(
                        this,
                        tempPhotoPath);

                // A path that FileUtils.isLocalFile rejects sends no request, so the callback
                // never runs and only handleResult closes the dialog.
                if (!StringUtils.isNullOrEmpty(photoPath) && FileUtils.isLocalFile(photoPath)) {
                    final String photoMimeType = "image/jpg";
                    // Points at the full-size copy, or at the original when no copy was made; the
                    // compressed file built below goes with it.
                    TypedFile photoFile = new TypedFile(
                            photoMimeType,
                            new File(photoPath));
                    try {
                        final String compressedPhotoPath = Environment.getExternalStorageDirectory() + File.separator
                                + appContext.getResources()
                                .getString(R.string.hindsites_folder_name) + File.separator
                                + appContext.getResources().getString(R.string.users_folder_name) + File.separator
                                + ImageUtils.generateImageName()
                                + ".jpeg";

                        FileOutputStream out = new FileOutputStream(compressedPhotoPath);
                        // decodeFile returns null for an unreadable image; then nothing is written
                        // and the empty file is still sent as the compressed version.
                        final Bitmap selectedImage = BitmapFactory.decodeFile(photoPath);

                        if (selectedImage != null) {
                            // Quality 69 is on Bitmap.compress's 0 to 100 scale; the stream is
                            // closed right after, before the file is handed to the upload.
                            selectedImage.compress(
                                    Bitmap.CompressFormat.JPEG,
                                    69,
                                    out);
                        }
                        out.close();
                        TypedFile compressedPhotoFile = new TypedFile(
                                photoMimeType,
                                new File(compressedPhotoPath));
                        restfulClient.patchUserProfile(
                                photoFile,
                                compressedPhotoFile,
                                callback);
                    } catch (IOException e) {
                        // An IOException here skips the upload, so the callback never runs.
                        e.printStackTrace();
                    }
                }
            }
        }
        return result;
    }

    protected void handleResult(String _result) {
        // A "999" result shows the no-internet toast; any other result that
        // YearValidator.isSuccess rejects is logged and shows the generic error toast.
        if (String.valueOf(999).equals(_result)) {
            Toast.makeText(context,
                    R.string.toast_no_internet,
                    Toast.LENGTH_LONG).show();
        } else {


            if (!YearValidator.isSuccess(_result)) {
                logger.warn("Strange result:" + _result);

                Toast.makeText(context, R.string.toast_oops_generic,
                        Toast.LENGTH_LONG).show();
            }
        }

        // Closes the dialog for every result; the callback calls dismissProgress as well, and the
        // checks there make a repeated call do nothing.
        dismissProgress();
    }

    void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Copies src to dst in 1024-byte chunks until read returns -1 at the end of the stream, and
     * overwrites any existing dst. The nested finally blocks close both streams even when a read
     * or write throws.
     */
    private void copyFile(File src, File dst) throws IOException {
        InputStream in = new FileInputStream(src);
        try {
            OutputStream out = new FileOutputStream(dst);
            try {
                byte[] buf = new byte[1024];
                int length;
                while ((length = in.read(buf)) > 0) {
                    out.write(buf, 0, length);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }
}
