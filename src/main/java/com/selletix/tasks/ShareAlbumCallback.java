/*
 * Handles the server reply to sharing an album with viewers for ShareAlbumTask. On success it
 * compares each returned email with the stored self email. If the list holds the user's own
 * address it returns at once; otherwise it shows a success toast and finishes the activity with
 * RESULT_CANCELED. On that path it also sets the share checklist preference. A transport failure
 * only logs and shows a generic toast.
 */
package com.selletix.tasks;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.selletix.db.AlbumDataSource;
import com.selletix.hindsites.R;
import com.selletix.restful.model.EmailResult;
import com.selletix.utils.PreferencesUtils;

import java.sql.SQLException;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class ShareAlbumCallback implements Callback {
    final ShareAlbumTask task;

    ShareAlbumCallback(ShareAlbumTask task) {
        this.task = task;
    }

    @Override
    public void success(Object o, Response response) {
        onSharedResult((List<EmailResult>)o, response);
    }

    @Override
    public void failure(RetrofitError error) {
        task.taskLogger.error("Viewers not added on server  :4578755" + error.getMessage());
        Toast.makeText(task.context, R.string.toast_oops_generic, Toast.LENGTH_LONG).show();
    }


    public void onSharedResult(List<EmailResult> emailResultList, Response response) {
        task.taskLogger.debug("Successful :18391");
        AlbumDataSource dataSource = AlbumDataSource.getInstance(task.context);
        try {
            dataSource.open();
            String selfEmail = dataSource.getSelfEmail();
            for (EmailResult user:emailResultList) {
                if (user.getEmail().equals(selfEmail)) {
                    // Returning here skips the success toast, the activity result and the
                    // preference, though finally still closes the data source.
                    return;
                }
            }
            Toast.makeText(task.context, R.string.toast_shared_successfully, Toast.LENGTH_LONG).show();
            Intent i = new Intent();
            task.activity.setResult(Activity.RESULT_CANCELED, i);
            task.activity.finish();

        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            dataSource.close();
        }
        // Also runs after a SQLException, which the catch only prints.
        PreferencesUtils.putBoolean(task.context, task.context.getString(R.string.shared_pref_checklist_share_album), true);
    }

}
