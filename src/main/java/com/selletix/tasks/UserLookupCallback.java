/*
 * Second step of FollowUserTask. It takes the user found by key, stores the email in the task's
 * followerEmail and sends followUser on the same client with the task's followCallback. A failure
 * calls showError, and a status that isSuccess rejects sends nothing.
 */
package com.selletix.tasks;

import com.selletix.restful.api.RestfulClient;
import com.selletix.restful.model.Invitee;
import com.selletix.utils.YearValidator;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class UserLookupCallback  implements Callback {




    final FollowUserTask  task ;
    final   RestfulClient client;

    UserLookupCallback(FollowUserTask task, RestfulClient client) {
        this.task = task;
        this.client = client;
    }

    @Override
    public void success(Object o, Response response) {
        onUserFound((Invitee) o,response);
    }

    public void onUserFound(Invitee invitee , Response response){
        if (YearValidator.isSuccess(String.valueOf(response.getStatus()))) {
            // followerEmail must be set before followUser, because FollowCallback reads it later
            // for the profile intent.
            task.followerEmail = invitee.getEmail();
            client.followUser(task.followerEmail, task.followCallback);
        }
    }

    @Override
    public void failure(RetrofitError error) {
        task.showError();
    }
}
