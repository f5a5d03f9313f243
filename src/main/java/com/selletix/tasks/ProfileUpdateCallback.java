/*
 * Handles the server reply to a cover photo upload made by UpdateCoverPhotoTask. On success it
 * shows the local photo file in the cover image, ends the task's progress display, saves the file
 * path as the user's cover photo in the local database and shows a toast. On failure it ends the
 * progress display and shows a generic error toast.
 */
package com.selletix.tasks;

import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.selletix.db.AlbumDataSource;
import com.selletix.hindsites.R;
import com.selletix.restful.model.StatusResponse;

import java.io.File;
import java.sql.SQLException;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class ProfileUpdateCallback implements Callback {
    final UpdateCoverPhotoTask applyProfileUpdate;

    ProfileUpdateCallback(UpdateCoverPhotoTask task) {
        this.applyProfileUpdate = task;
    }

    @Override
    public void success(Object body, Response response) {
        // The body is cast to StatusResponse but never inspected, so any successful reply counts
        // as done.
        applyProfileUpdate((StatusResponse) body, response);
    }

    public void applyProfileUpdate(StatusResponse body, Response response) {

        Glide.with(this.applyProfileUpdate.callerContext)
                .load(new File(this.applyProfileUpdate.photoPath))
                .into(this.applyProfileUpdate.coverImage);
        this.applyProfileUpdate.dismissProgress();
        AlbumDataSource dataSource = AlbumDataSource.getInstance(this.applyProfileUpdate.callerContext);
        try {
            dataSource.open();
            String email = dataSource.getSelfEmail();
            // The local user row is found by passing the stored self email to getUserByGoogleId.
            long localId = dataSource.getUserByGoogleId(email).getId();
            dataSource.updateUserCoverPhoto(this.applyProfileUpdate.photoPath, localId);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        Toast.makeText(this.applyProfileUpdate.callerContext,
                R.string.toast_profile_updated,
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public void failure(RetrofitError error) {
        Toast.makeText(applyProfileUpdate.callerContext,
                R.string.toast_oops_generic,
                Toast.LENGTH_SHORT).show();
        this.applyProfileUpdate.dismissProgress();
    }
}
