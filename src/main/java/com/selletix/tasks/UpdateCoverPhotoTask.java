/*
 * Uploads a new cover photo in steps. It shows a non-cancelable progress dialog, checks the
 * session in the background, and, when the session is accepted, sends the file at photoPath
 * through patchUserCoverPhoto with a ProfileUpdateCallback. The dialog is closed here only when
 * the session result is rejected; otherwise it stays until dismissProgress is called.
 */
package com.selletix.tasks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.widget.ImageView;
import android.widget.Toast;

import com.selletix.hindsites.R;
import com.selletix.restful.api.RestfulClient;
import com.selletix.utils.YearValidator;

import java.io.File;

import retrofit.mime.TypedFile;

public class UpdateCoverPhotoTask extends SessionCheckTask {

    Context callerContext;
    Activity activity;
    String photoPath;
    private ProgressDialog progressDialog;
    ImageView coverImage;

    public UpdateCoverPhotoTask(Context context, String photoPath, Activity activity, ImageView coverImage) {
        super(context);
        this.callerContext = context;
        this.photoPath = photoPath;
        this.activity = activity;
        this.coverImage = coverImage;
    }

    @Override
    protected String doInBackground(Void... params) {
        return checkSession(params);
    }

    @Override
    protected void onPostExecute(String result) {
        onCoverUploaded(result);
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
    protected String checkSession(Void... params) {
        String result = super.checkSession(params);
        // photoPath must be non-null, because new File(null) throws even when the session is then
        // rejected.
        TypedFile typedFile = new TypedFile("image/jpg", new File(photoPath));
        logger.log("in do in background.." + result);
        if (YearValidator.isSuccess(result)) {
            logger.log("in OK result..");
            RestfulClient client = RestfulClient.getInstance();
            // The static auth token is set before the upload so the request carries it.
            RestfulClient.setAuthToken(oauthToken);
            client.patchUserCoverPhoto(typedFile, new ProfileUpdateCallback(this));
        }
        return result;
    }

    protected void onCoverUploaded(String result) {
        super.onPostExecute(result);
        // A rejected result shows a generic toast and closes the dialog. An accepted result leaves
        // the dialog showing.
        if (!YearValidator.isSuccess(result)) {
            Toast.makeText(callerContext, R.string.toast_oops_generic, Toast.LENGTH_SHORT).show();
            dismissProgress();
        }
    }

    /**
     * Checks for null and visibility, so a call before onPreExecute or a second call does nothing.
     */
    void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
