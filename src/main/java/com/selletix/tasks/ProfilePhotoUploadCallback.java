/*
 * Handles the server's reply to the profile photo upload that ProfilePhotoUploadTask sends. When
 * the HTTP status passes YearValidator.isSuccess and the result is "success", it deletes the
 * picked source file if the task copied it elsewhere and falls back to a generated text avatar
 * when no photo path is set. It then shows the photo as a circle with Glide, stores the path on
 * the local user row and sets the profile-photo checklist flag in shared preferences. A
 * non-success result only logs the detail, while a network failure logs and shows the generic
 * error toast. Every path closes the owner's progress dialog.
 */
package com.selletix.tasks;

import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.selletix.hindsites.R;
import com.selletix.restful.model.StatusResponse;
import com.selletix.utils.FileUtils;
import com.selletix.utils.PreferencesUtils;
import com.selletix.utils.StringUtils;
import com.selletix.utils.YearValidator;
import com.selletix.db.AlbumDataSource;

import java.io.File;
import java.sql.SQLException;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class ProfilePhotoUploadCallback implements Callback {
    final ProfilePhotoUploadTask owner;
    /**
     * The photo path as given to the task, before checkSession may have replaced photoPath with
     * the path of a copy.
     */
    final String tempPath;

    ProfilePhotoUploadCallback(
            ProfilePhotoUploadTask owner,
                               String _tempPath) {
        this.owner = owner;
        this.tempPath = _tempPath;
    }

    @Override
    public void success(Object _statusResponse, Response _response) {
        onUploadResponse((StatusResponse) _statusResponse, _response);
    }

    @Override
    public void failure(RetrofitError _cause) {
        owner.logger.error("retrofit error" + _cause);
        Toast.makeText(owner.appContext, R.string.toast_oops_generic,
                Toast.LENGTH_SHORT).show();
        owner.dismissProgress();
    }

    public void onUploadResponse(StatusResponse statusResponse,
                                 Response response) {
        String fullResponseStatus = String.valueOf(response.getStatus());

        if (YearValidator.isSuccess(fullResponseStatus)) {
            String result = statusResponse.getResult();
            if (result.equals("success")) {
                // tempPath differs from owner.photoPath only when the task copied the file, so the
                // source is deleted and the copy kept; when the copy was skipped or failed, both
                // paths match and nothing is deleted.
                if (!StringUtils.isNullOrEmpty(tempPath) && !tempPath.equals(owner.photoPath)) {
                    File photo = new File(tempPath);
                    if (photo.exists()) {
                        photo.delete();
                    }
                }
                final AlbumDataSource albumDataSource = AlbumDataSource.getInstance(owner.context);
                try {
                    albumDataSource.open();
                    // With no photo path, a text avatar is made from the first character of
                    // userName (for example, "Ann" gives "A"), so userName must be non-empty here.
                    if (StringUtils.isNullOrEmpty(owner.photoPath)) {
                        owner.photoPath =
                                FileUtils.createTextAvatarPath(
                                        owner.userName.substring(0, 1),
                                        owner.context);
                    }
                    // Loads the file at the final photoPath into the task's ImageView, cropped to
                    // a circle by CropCircleTransformation.
                    Glide
                            .with(owner.context)
                            .load(new File(owner.photoPath))
                            .bitmapTransform(new Transformation[]{new jp.wasabeef.glide.transformations.CropCircleTransformation(owner.appContext)})
                            .into(owner.photoView);
                    final String syncCookie = albumDataSource.getSelfEmail();
                    final long userId =
                            albumDataSource.getUserByGoogleId(syncCookie).getId();
                    albumDataSource.updateUserProfilePhoto(
                            owner.photoPath,
                            userId);
                    // Set only after the database update above succeeded, because an SQLException
                    // jumps past this line.
                    PreferencesUtils.putBoolean(
                            owner.appContext,
                            owner.appContext.getString(R.string.shared_pref_checklist_profile_photo),
                            true);
                    Toast.makeText(owner.context, R.string.toast_profile_updated,
                            Toast.LENGTH_SHORT).show();
                } catch (SQLException e) {
                    e.printStackTrace();
                    owner.logger.error("profile photo store error" + e);
                    Toast.makeText(owner.context, R.string.toast_oops_generic,
                            Toast.LENGTH_SHORT).show();
                } finally {
                    albumDataSource.close();
                }
            } else {
                //ERROR
                String detail = statusResponse.getDetail();
                owner.logger.warn("Registration error " + detail);
            }
        }

        // Runs after success, a non-success body or a failed status check alike.
        owner.dismissProgress();

    }

}
