/*
 * Handles the server reply to an unfollow sent by UnfollowUserTask on the profile screen. When the
 * status is accepted and the result is "success", it rebinds the follow button so the next tap
 * follows again and reloads the profile with a ProfileDetailsTask. Any other result, or a network
 * failure, restores the button and shows a generic error toast.
 */
package com.selletix.tasks;

import android.widget.Toast;

import com.selletix.hindsites.R;
import com.selletix.restful.model.StatusResponse;
import com.selletix.utils.YearValidator;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class UnfollowCallback implements Callback {

    final UnfollowUserTask task;

    UnfollowCallback(UnfollowUserTask task) {
        this.task = task;
    }

    @Override
    public void success(Object o, Response response) {
        handleResponse((StatusResponse) o, response);
    }

    @Override
    public void failure(RetrofitError retrofitError) {
        task.taskLogger.error("retrofit error" + retrofitError);
        task.resetFollowButton();
        Toast.makeText(task.taskContext, R.string.toast_oops_generic, Toast.LENGTH_SHORT).show();
    }

    public void handleResponse(StatusResponse result, Response response) {
        // Replies whose status YearValidator.isSuccess rejects are ignored, leaving the button as it
        // is.
        if (YearValidator.isSuccess(String.valueOf(response.getStatus()))) {
            if (result.getResult().equals("success")) {
                task.followButton.setOnClickListener(new ProfileFollowClickListener(this));
                // A new ProfileDetailsTask runs on each success, using the same context, user id,
                // activity and root view.
                ProfileDetailsTask profileTask = new ProfileDetailsTask(task.taskContext, task.userId, task.activity, task.rootView);
                profileTask.execute();
            } else {
                String error = result.getDetail();
                task.resetFollowButton();
                task.taskLogger.debug("Registration error " + error);
                Toast.makeText(task.context, R.string.toast_oops_generic, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
