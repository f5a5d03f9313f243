/*
 * Removes one photo from an album on the server as an asynchronous task while a non-cancelable
 * spinner is shown. onPreExecute shows the dialog. doInBackground runs the inherited session check
 * and, on success, sends the delete request with a DeletePhotoCallback bound to this task.
 * onPostExecute reports a failed session check through showError.
 */
package com.selletix.tasks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import com.selletix.db.Photo;
import com.selletix.hindsites.R;
import com.selletix.restful.api.RestfulClient;
import com.selletix.utils.HindSitesLogger;
import com.selletix.utils.YearValidator;

import java.util.List;

public class DeletePhotoTask extends SessionCheckTask {
    final HindSitesLogger logger = new HindSitesLogger(getClass().getSimpleName());
    final Activity activity;
    final long albumId;
    final int position;
    final List<Photo> photos;
    final Photo photo;
    ProgressDialog progressDialog;

    /**
     * The photo is taken from the list at construction, so position must be a valid index when the
     * task is created; the list and position are kept as well.
     */
    public DeletePhotoTask(Context context, List<Photo> photos, int position, Activity activity, long albumId) {
        super(context);
        this.photo = photos.get(position);
        this.activity = activity;
        this.photos = photos;
        this.position = position;
        this.albumId = albumId;
    }

    @Override
    protected String doInBackground(Void... params) {
        return checkSession(params);
    }

    @Override
    protected void onPostExecute(String result) {
        onDeleteResult(result);
    }

    @Override
    protected void onPreExecute() {
        progressDialog = new ProgressDialog(activity, R.style.StyleDialog);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Removing photo from album.");
        progressDialog.show();
    }

    @Override
    protected String checkSession(Void... params) {
        // The delete is sent only when the session result passes YearValidator.isSuccess.
        String result = super.checkSession(params);
        // now delete the photo from album
        if (YearValidator.isSuccess(result)) {
            // The static auth token is set from the inherited oauthToken before the request, so
            // the call carries the session just checked; the photo is identified by
            // photo.getCaption().
            final RestfulClient restfulClient = RestfulClient.getInstance();
            RestfulClient.setAuthToken(oauthToken);
            DeletePhotoCallback deletePhotoCallback = new DeletePhotoCallback(this);
            restfulClient.deletePhoto(photo.getCaption(), deletePhotoCallback);
        }
        // Returns the session result, not the outcome of the delete, which goes to
        // DeletePhotoCallback instead.
        return result;
    }

    protected void onDeleteResult(String result) {
        if (!YearValidator.isSuccess(result)) {
            showError();
        }
    }

    void showError() {
        if ((progressDialog != null) && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        Toast.makeText(context, R.string.toast_oops, Toast.LENGTH_SHORT).show();
        logger.log("error");
    }
}
