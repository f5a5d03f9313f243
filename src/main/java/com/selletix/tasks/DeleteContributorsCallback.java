/*
 * Processes the server's per-email results after contributors are removed from an album by
 * DeleteContributorsTask. For each entry marked "success" it deactivates that contact in the album
 * in the local database. When the entry is the current user's own email, it also sets the user's
 * role to ex_user and opens MyAlbumsInfoActivity for the album. Both the success and failure paths
 * then either chain an AddContributorsTask for the task's remaining contributors, passing along
 * the same dialog and activity, or dismiss the progress dialog.
 */
package com.selletix.tasks;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.selletix.db.AlbumDataSource;
import com.selletix.db.Contact;
import com.selletix.hindsites.R;
import com.selletix.restful.model.EmailResult;
import com.selletix.ui.activity.MyAlbumsInfoActivity;

import java.sql.SQLException;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class DeleteContributorsCallback implements Callback<List<EmailResult>>
{
    final DeleteContributorsTask task;

    DeleteContributorsCallback(DeleteContributorsTask task)
    {
        this.task = task;
    }

    @Override
    public void success(List<EmailResult> emailResults, Response response)
    {
        handleDeleteResponse(emailResults, response);
    }

    public void handleDeleteResponse(List<EmailResult> emailResults, Response response)
    {
        AlbumDataSource db = AlbumDataSource.getInstance(task.context);
        try
        {
            String self = db.getSelfEmail();
            // The list is consumed from the front with remove(0), so it is empty afterward.
            // Entries whose result is not "success" are dropped without any action.
            while (!emailResults.isEmpty())
            {
                EmailResult result = emailResults.remove(0);
                if (result.getResult().equals("success"))
                {
                    // The database is opened for each successful entry and closed once in the
                    // finally block.
                    db.open();
                    Contact contact = db.getUserByGoogleId(result.getEmail());
                    // When the current user removed themselves, setUserRole is called with the
                    // ex_user role id and MyAlbumsInfoActivity is opened for the album.
                    if (result.getEmail().equals(self))
                    {
                        db.setUserRole(task.albumId, db.getRoleId("ex_user"));
                        Intent intent = new Intent(task.context, MyAlbumsInfoActivity.class);
                        Bundle basket = new Bundle();
                        basket.putLong("albumID", task.albumId);
                        intent.putExtras(basket);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The calling activity is finished only when no progress dialog was passed
                        // and an activity exists; otherwise it stays open.
                        if (task.progressDialog == null && task.activity != null)
                        {
                            task.activity.finish();
                        }
                        // FLAG_ACTIVITY_NEW_TASK is set because task.context may be a non-activity
                        // context, and Android requires that flag to start an activity from one.
                        task.context.startActivity(intent);
                    }
                    // This runs for every successful entry, the user's own included, after any
                    // role change above.
                    db.deactivateAlbumUser(contact.getId(), task.albumId);
                }
            }
        }
        catch (SQLException exception)
        {
            // A database error ends the loop, leaving any unprocessed entries in the list, but the
            // chaining step below still runs.
            exception.printStackTrace();
        }
        finally
        {
            db.close();
        }
        // A non-null remainingContributors hands the dialog on to AddContributorsTask instead of
        // dismissing it here.
        if (task.remainingContributors != null)
        {
            new AddContributorsTask(task.context, task.albumId, task.remainingContributors, task.progressDialog, task.activity).execute();
        }
        else if (task.progressDialog != null)
        {
            task.progressDialog.dismiss();
        }
    }

    @Override
    public void failure(RetrofitError error)
    {
        task.logger.error("User could not be deleted on server. " + error.getMessage());
        Toast.makeText(task.context, R.string.toast_oops_generic, Toast.LENGTH_SHORT).show();
        // Even when the delete fails, the add step still runs, so new contributors are not lost
        // with the failed removal.
        if (task.remainingContributors != null)
        {
            new AddContributorsTask(task.context, task.albumId, task.remainingContributors, task.progressDialog, task.activity).execute();
        }
        else if (task.progressDialog != null)
        {
            task.progressDialog.dismiss();
        }
    }
}
