/*
 * Handles the server's reply to FollowTask's follow request. A response whose status passes
 * isSuccess and whose result is "success" marks the user as followed in the local database. The
 * button's click listener then changes to UnfollowClickListener. Any other result logs the detail,
 * resets the button and shows a generic toast, and so does a transport failure.
 */
package com.selletix.tasks;

import android.widget.Toast;

import com.selletix.db.AlbumDataSource;
import com.selletix.hindsites.R;
import com.selletix.restful.model.StatusResponse;
import com.selletix.utils.YearValidator;

import java.sql.SQLException;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class FollowTaskCallback implements Callback<StatusResponse> {

    final FollowTask task;
    FollowTaskCallback(FollowTask task) {
        this.task=task;
    }
    @Override
    public void success(StatusResponse result, Response response) {
        onFollowResponse(result, response);
    }

    public void onFollowResponse(StatusResponse result, Response response) {

        // If the status code fails isSuccess, nothing happens: no toast, and the button is left
        // unchanged.
        if (YearValidator.isSuccess(String.valueOf(response.getStatus()))) {

            if (result.getResult().equals("success")) {
                AlbumDataSource albumDataSource=AlbumDataSource.getInstance(task.context);
                try {
                    albumDataSource.open();
                    // Only a user already stored locally is marked; if none is stored, only the
                    // button's behavior changes.
                    if (albumDataSource.isGoogleUserPresent(task.userId)) {
                        albumDataSource.setUserFollowed(task.userId, 1);
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                // Later clicks open the unfollow confirmation instead of following again; the
                // button's text is not changed here.
                task.followButton.setOnClickListener(new UnfollowClickListener(this)
                );
            } else {
                String details = result.getDetail();
                task.logger.debug("Registration error "+details);
                task.resetFollowButton();
                Toast.makeText(task.context, R.string.toast_oops_generic, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void failure(RetrofitError error) {
        // Unlike a rejected result, a transport failure is logged at error level.
        task.logger.error("retrofit error" + error);
        task.resetFollowButton();
        Toast.makeText(task.context5, R.string.toast_oops_generic, Toast.LENGTH_SHORT).show();
    }
}
