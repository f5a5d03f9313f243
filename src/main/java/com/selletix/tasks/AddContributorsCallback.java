/*
 * Handles the server's reply to an AddContributorsTask request, reading and changing that task's
 * fields. On success it sets a checklist preference when contributors were sent. It then links
 * each user the server accepted to the album in the local database. On failure it reads the error
 * body's "detail" field and picks a toast. Both paths then dismiss the progress dialog and finish
 * the activity with RESULT_OK.
 */
package com.selletix.tasks;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.selletix.db.AlbumDataSource;
import com.selletix.db.Contact;
import com.selletix.hindsites.R;
import com.selletix.restful.model.EmailResult;
import com.selletix.utils.PreferencesUtils;

import java.sql.SQLException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

class AddContributorsCallback implements Callback<List<EmailResult>> {
    /**
     * The task whose fields this callback reads: contributors, context2, albumId, activity,
     * progressDialog, taskLogger and context.
     */
    final AddContributorsTask task;
    AddContributorsCallback(AddContributorsTask task) {
        this.task=task;
    }
    @Override
    public void success(List<EmailResult> results, Response response) {
        onContributorsAdded(results, response);
    }

    public void onContributorsAdded(List<EmailResult> results, Response response) {
        // The preference is set only when at least one contributor was in the request; an empty
        // request leaves it untouched.
        if (task.contributors.length()!=0) {
            PreferencesUtils.putBoolean(task.context2, task.context2.getString(R.string.shared_pref_checklist_add_contributor), true);
        }

        // Each pass removes the head, so the loop drains the caller's list. Example: three results
        // give three passes, and each pass opens and closes the data source once.
        while (!results.isEmpty()) {
            EmailResult result = results.remove(0);
            AlbumDataSource ds = AlbumDataSource.getInstance(task.context2);
            try {
                ds.open();
                Contact user = ds.getUserByGoogleId(result.getEmail());
                // Only results equal to "success" get a link. A user already on the album is
                // reactivated with setAlbumUserActive instead of being inserted again.
                if (result.getResult().equals("success")) {
                    if (ds.hasAlbumUser(task.albumId, user.getId())) {
                        ds.setAlbumUserActive(user.getId(), task.albumId, true);
                    } else {
                        ds.insertAlbumUser(user.getId(), task.albumId, true);
                    }
                }
            } catch (SQLException s) {
                s.printStackTrace();
            } finally {
                // Closed in finally, so a SQLException for one result still releases the source
                // before the next pass.
                ds.close();
            }
        }

        // With a null activity the callback only updates storage and leaves the UI alone.
        if (task.activity != null) {
            if (task.progressDialog != null && task.progressDialog.isShowing())
                task.progressDialog.dismiss();

            Intent intent = new Intent();
            task.activity.setResult(Activity.RESULT_OK, intent);
            task.activity.finish();
        }
    }

    @Override
    public void failure(RetrofitError error) {
        task.taskLogger.debug("Contributors not added on server. " + error.getMessage());
        // With no HTTP response there is no body to read, so no toast appears and only the debug
        // log records the error.
        if (error.getResponse()!=null) {
            String params=new String (((TypedByteArray)error.getResponse().getBody()).getBytes());
            try {
                JSONObject jsonObject = new JSONObject(params);
                // The max-contributors reason gets its own toast and any other detail gets the
                // generic one. A body that is not JSON goes to the catch and shows nothing.
                String result = (String) jsonObject.get("detail");
                if (result.equals(task.context.getString(R.string.reason_max_contributors)))
                    Toast.makeText(task.context, R.string.toast_max_contributors_not_added, Toast.LENGTH_SHORT).show();
                else Toast.makeText(task.context, R.string.toast_oops_generic, Toast.LENGTH_SHORT).show();
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        // These are the same closing steps as on success, including RESULT_OK.
        if (task.activity != null) {
            if (task.progressDialog != null && task.progressDialog.isShowing())
                task.progressDialog.dismiss();
            Intent intent = new Intent();
            task.activity.setResult(Activity.RESULT_OK, intent);
            task.activity.finish();
        }
    }
}
