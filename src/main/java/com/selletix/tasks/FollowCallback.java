/*
 * Handles the server's reply to the follow request that UserLookupCallback sends for
 * FollowUserTask. For an accepted status with result "success", it opens ProfileActivity with
 * followerEmail as the "email" extra, finishes the activity and dismisses the progress dialog. An
 * accepted status with any other result logs the detail and calls showError. A transport failure
 * also goes to showError.
 */
package com.selletix.tasks;

import android.content.Intent;
import android.os.Bundle;

import com.selletix.restful.model.StatusResponse;
import com.selletix.ui.activity.ProfileActivity;
import com.selletix.utils.YearValidator;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class FollowCallback  implements Callback<StatusResponse> {

    final FollowUserTask task;

    FollowCallback(FollowUserTask task) {
        this.task = task;
    }

    @Override
    public void success(StatusResponse o, Response response)
    {
        onFollowResponse(o,response);
    }

    /**
     * A status that isSuccess rejects falls through with no toast and no dismissal.
     */
    public void onFollowResponse(StatusResponse statusResponse,  Response response)
    {
        //on success redirect to profile


        if (YearValidator.isSuccess(String.valueOf(response.getStatus()))) {
            final String result =statusResponse.getResult();
            // The comparison is exact and case-sensitive, so "Success" takes the error branch.
            if(result.equals("success"))
            {
                Intent profile=new Intent(task.activity.getApplicationContext(),  ProfileActivity.class);
                Bundle extras=new Bundle();
                extras.putString("email",task.followerEmail);
                profile.putExtras(extras);
                task.activity.startActivity(profile);
                task.activity.finish();
                // The dialog can be null because FollowUserTask creates it only when the network
                // is available.
                if (task.progressDialog != null && task.progressDialog.isShowing()) {
                    task.progressDialog.dismiss();
                }
            }
            else {
                String error=statusResponse.getDetail();
                task.taskLogger.debug("Registration error " +error);
                task.showError();

            }


        }
    }

    @Override
    public void failure(RetrofitError error) {
        task.taskLogger.error("retrofit error"+error);
        task.showError();

    }

}
