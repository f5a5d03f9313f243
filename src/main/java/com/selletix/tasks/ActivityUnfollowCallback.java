/*
 * Handles the server reply to an unfollow request sent by ActivityUnfollowTask, reading that
 * task's user id, context, button and logger. An accepted reply clears the user's followed flag in
 * the local album database. When the result is "success", it also rebinds the button so the next
 * tap follows again. Any other result, or a network failure, restores the button and shows a
 * generic error toast.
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

class ActivityUnfollowCallback implements Callback {
    final ActivityUnfollowTask task;

    ActivityUnfollowCallback(ActivityUnfollowTask task) {
        this.task = task;
    }

    @Override
    public void success(Object o, Response response) {
        // Retrofit hands over the body untyped, so it is cast to StatusResponse here.
        handleResponse((StatusResponse) o, response);
    }

    @Override
    public void failure(RetrofitError retrofitError) {
        task.taskLogger.error("retrofit error" + retrofitError);
        task.resetFollowButton();
        Toast.makeText(task.taskContext, R.string.toast_oops_generic, Toast.LENGTH_SHORT).show();
    }

    public void handleResponse(StatusResponse result, Response response) {
        // Nothing happens when YearValidator.isSuccess rejects the status.
        if (YearValidator.isSuccess(String.valueOf(response.getStatus()))) {
            String resultStr = result.getResult();
            AlbumDataSource datasource = AlbumDataSource.getInstance(task.context);
            try {
                datasource.open();
                // The local flag is cleared whenever the status is accepted, before the result
                // text is checked, and only for users already stored locally.
                if (datasource.isGoogleUserPresent(task.userId))
                    //update user
                    datasource.setUserFollowed(task.userId, 0);
            } catch (SQLException e) {
                e.printStackTrace();
            }

            if (resultStr.equals("success")) {

                // The new listener holds this callback, which gives it access to the task and its
                // button, name and activity.
                task.followButton.setOnClickListener(new ActivityFollowClickListener(this));

            } else {
                String error = result.getDetail();
                task.taskLogger.debug("Registration error " + error);
                task.resetFollowButton();
                Toast.makeText(task.context, R.string.toast_oops_generic, Toast.LENGTH_SHORT).show();
            }
        }
    }

}
