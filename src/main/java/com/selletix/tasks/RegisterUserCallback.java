/*
 * Handles the server's reply to the registration upload that GcmRegisterTask started. It reaches
 * the owning GcmRegistrationTask through task.owner for the context, activity, user fields, photo
 * path and logger. When the server accepts, it deletes the pre-copy photo, clears user data, and
 * stores the new user and registered email. It then opens the public users screen as a new task
 * and finishes the current activity. A transport failure logs the error, shows a toast and hides
 * the progress dialog.
 */
package com.selletix.tasks;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.selletix.db.AlbumDataSource;
import com.selletix.hindsites.R;
import com.selletix.restful.model.StatusResponse;
import com.selletix.ui.activity.InviteToHindSitesActivity;
import com.selletix.ui.activity.ShowPublicUsersActivity;
import com.selletix.utils.FileUtils;
import com.selletix.utils.StringUtils;
import com.selletix.utils.UserDataCleaner;
import com.selletix.utils.YearValidator;

import java.io.File;
import java.sql.SQLException;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class RegisterUserCallback implements Callback<StatusResponse> {
    final GcmRegisterTask task;
    final String oldPhotoPath;

    RegisterUserCallback(GcmRegisterTask task, String oldPhotoPath) {
        this.task = task;
        this.oldPhotoPath = oldPhotoPath;
    }

    @Override
    public void success(StatusResponse statusResponse, Response response) {
        handleResponse(statusResponse, response);
    }

    @Override
    public void failure(RetrofitError error) {
        task.owner.logger.error("retrofit error" + error);
        Toast.makeText(task.owner.callerContext, R.string.toast_failed_to_register, Toast.LENGTH_SHORT).show();
        task.owner.hideProgress();
    }

    /**
     * Acts only when YearValidator.isSuccess accepts the HTTP status and the result is "success".
     * Other outcomes are logged or ignored. The progress dialog is hidden in every case.
     */
    public void handleResponse(StatusResponse statusResponse, Response response) {
        if (YearValidator.isSuccess(String.valueOf(response.getStatus()))) {
            if (statusResponse.getResult().equals("success")) {
                // The original is deleted only when GcmRegisterTask moved photoPath to a copy. If
                // the copy failed, both paths are equal and the single file is kept.
                if (!StringUtils.isNullOrEmpty(oldPhotoPath) && !oldPhotoPath.equals(task.owner.photoPath)) {
                    File file = new File(oldPhotoPath);
                    if (file.exists()) {
                        //remove the old file.
                        file.delete();
                    }
                }
                AlbumDataSource albumDataSource = AlbumDataSource.getInstance(task.owner.context);
                try {
                    albumDataSource.open();
                    // User data is cleared before insertUser writes the new user row.
                    UserDataCleaner.clearUserData(task.owner.context);
                    if (StringUtils.isNullOrEmpty(task.owner.photoPath)) {
                        //this means no image was uploaded.. create a blank one for the user
                        task.owner.photoPath = FileUtils.createTextAvatarPath(
                                task.owner.name.substring(0, 1), task.owner.context);
                    }

                    //show the public users
                    Bundle b = new Bundle();
                    Intent intent = new Intent(task.owner.callerContext, ShowPublicUsersActivity.class);
                    b.putInt("callingActivity", InviteToHindSitesActivity.callingAlbumFlow);
                    albumDataSource.insertUser(task.owner.name, task.owner.email, task.owner.photoPath, task.owner.region, 1, 0);
                    intent.putExtras(b);
                    // CLEAR_TASK with NEW_TASK removes every activity of the old task, so Back
                    // cannot return to registration.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    task.owner.activity.startActivity(intent);
                    task.owner.activity.finish();
                    // startActivity and finish only schedule work, so the data source is still
                    // open here; close comes in the finally block.
                    albumDataSource.saveRegisteredEmail(task.owner.email);
                } catch (SQLException sqle) {
                    sqle.printStackTrace();
                    task.owner.logger.error("failed to store registered user " + sqle);
                    Toast.makeText(task.owner.callerContext, R.string.toast_failed_to_register, Toast.LENGTH_SHORT).show();
                } finally {
                    albumDataSource.close();
                }

            } else {
                String errorMessage = statusResponse.getDetail();
                task.owner.logger.log("Registration error " + errorMessage);
            }
        }
        task.owner.hideProgress();
    }
}
