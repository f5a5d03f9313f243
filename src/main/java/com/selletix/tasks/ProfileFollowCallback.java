/*
 * Handles the server's reply to ProfileFollowTask's follow request from the profile screen. When
 * the status passes isSuccess and the result is "success", the button's click listener changes to
 * ProfileUnfollowClickListener. A new ProfileDetailsTask then reloads the profile. Unlike
 * FollowTaskCallback it writes nothing to the local database. A rejected result or a transport
 * failure resets the button and shows a generic toast.
 */
package com.selletix.tasks;

import android.widget.Toast;

import com.selletix.hindsites.R;
import com.selletix.restful.model.StatusResponse;
import com.selletix.utils.YearValidator;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class ProfileFollowCallback implements Callback<StatusResponse> {
    final ProfileFollowTask task;
    ProfileFollowCallback(ProfileFollowTask task) {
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
                task.followButton.setOnClickListener(new ProfileUnfollowClickListener(this)
                );
                // A new task is needed per run, so one is built with the same context4, userId,
                // profileActivity and view.
                new ProfileDetailsTask(task.context4, task.userId, task.profileActivity, task.view).execute(new Void[0]);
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
        task.logger.error("retrofit error" + error);
        Toast.makeText(task.context4, R.string.toast_oops_generic, Toast.LENGTH_SHORT).show();
        task.resetFollowButton();
    }
}
