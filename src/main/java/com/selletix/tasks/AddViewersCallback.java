/*
 * Handles the server reply to adding viewers for AddViewersTask. On success it chains a second
 * request for the album info, using the task's album id and its ViewerAlbumInfoCallback. On
 * failure it logs, closes the task's progress dialog, restarts MainActivity as a fresh task and
 * finishes the task's activity.
 */
package com.selletix.tasks;

import android.content.Intent;

import com.selletix.hindsites.MainActivity;
import com.selletix.restful.api.RestfulClient;
import com.selletix.restful.model.EmailResult;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class AddViewersCallback implements Callback {
    final AddViewersTask task;
    final RestfulClient client;

    AddViewersCallback(AddViewersTask task, RestfulClient client) {
        this.task = task;
        this.client = client;
    }

    @Override
    public void success(Object o, Response response) {
        // The result is cast to a list of EmailResult; onViewersAdded reads neither that list nor
        // the response, and only the album info request follows.
        onViewersAdded((List<EmailResult>)o, response);
    }

    @Override
    public void failure(RetrofitError error) {
        task.taskLogger.error("Viewers not added on server  :4578755" + error.getMessage());
        if (task.dialog != null && task.dialog.isShowing()) task.dialog.dismiss();

        Intent intent = new Intent(task.context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        task.context.startActivity(intent);
        task.activity.finish();
    }


    public void onViewersAdded(List<EmailResult> emailResultList, Response response) {
        task.taskLogger.debug("Successful :18391");
        client.getAlbumInfo(task.albumId, task.callback);

    }

}
