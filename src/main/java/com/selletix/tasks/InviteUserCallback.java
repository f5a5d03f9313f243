/*
 * Handles the server reply to an app invite sent by InviteUserTask. On an accepted status with a
 * "success" result, it marks the invitee's contact as invited in the database and sets the
 * in-memory entry's type to 1. On any other result, or on a network failure, it logs the problem,
 * shows a generic error toast and calls the task's resetButton.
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

class InviteUserCallback implements Callback {
    final InviteUserTask task;

    InviteUserCallback(InviteUserTask task) {
        this.task = task;
    }

    @Override
    public void success(Object o, Response response) {
        // A reply of a type other than StatusResponse throws ClassCastException here.
        handleInviteResponse((StatusResponse) o, response);
    }

    @Override
    public void failure(RetrofitError retrofitError) {
        task.logger.error("retrofit error" + retrofitError);
        Toast.makeText(task.callerContext, R.string.toast_oops_generic, Toast.LENGTH_SHORT).show();
        task.resetButton();
    }

    public void handleInviteResponse(StatusResponse statusResponse,
                                     Response response) {
        // The HTTP status is checked as a string with YearValidator.isSuccess. When it is not
        // accepted, nothing is stored and the button is left as it is.
        if (YearValidator.isSuccess(String.valueOf(response.getStatus()))) {
            if (statusResponse.getResult().equals("success")) {
                AlbumDataSource dataSource = AlbumDataSource.getInstance(task.callerContext);
                try {
                    dataSource.open();
                    // The database row is marked invited first; an SQLException here skips the
                    // in-memory update on the next line.
                    dataSource.markContactInvited(task.invitee.getContactId());
                    // This changes the same ContactEntry object the task was given, so any other
                    // holder of that object sees type 1 too.
                    task.invitee.setType(1);
                } catch (SQLException e) {
                    // A database error is only printed; no toast is shown and the button stays as
                    // it is.
                    e.printStackTrace();
                }
            } else {
                String err = statusResponse.getDetail();
                task.logger.debug("Registration error "
                        + err);
                task.resetButton();
                Toast.makeText(task.context, R.string.toast_oops_generic, Toast.LENGTH_SHORT).show();
            }
        }
    }


}
