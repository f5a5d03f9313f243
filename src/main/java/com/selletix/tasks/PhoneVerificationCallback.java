/*
 * Is the Retrofit callback for both requests of a PhoneVerificationTask. Whether the task's code
 * is null tells the two replies apart. Only an accepted code writes to the local database.
 */
package com.selletix.tasks;

import android.widget.Toast;

import com.selletix.db.AlbumDataSource;
import com.selletix.hindsites.R;
import com.selletix.restful.model.StatusResponse;
import com.selletix.utils.ChecklistUtils;
import com.selletix.utils.YearValidator;

import java.sql.SQLException;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Handles the replies of PhoneVerificationTask. Once a code was sent the profile asks for it; once
 * the code was accepted the number is stored on the user's own row and the checklist item is done.
 */
class PhoneVerificationCallback implements Callback<StatusResponse> {
    final PhoneVerificationTask task;

    PhoneVerificationCallback(PhoneVerificationTask task) {
        this.task = task;
    }

    @Override
    public void success(StatusResponse statusResponse, Response response) {
        // Both the HTTP status and the body's result must report success; either failing gives the
        // same generic toast.
        if (!YearValidator.isSuccess(String.valueOf(response.getStatus()))
                || !"success".equals(statusResponse.getResult())) {
            task.logger.warn("Verification error " + statusResponse.getDetail());
            Toast.makeText(task.context, R.string.toast_oops_generic, Toast.LENGTH_SHORT).show();
        } else if (task.code == null) {
            task.activity.askVerificationCode(task.phoneNumber);
        } else {
            AlbumDataSource dataSource = AlbumDataSource.getInstance(task.context);
            try {
                dataSource.open();
                // Finds the user's own row through the stored self email.
                long userId = dataSource.getUserByGoogleId(dataSource.getSelfEmail()).getId();
                dataSource.updateUserPhoneNumber(task.phoneNumber, userId);
                // The checklist is updated only after the number is stored.
                ChecklistUtils.updatePhoneChecklist(task.context);
                Toast.makeText(task.context, R.string.toast_phone_verified, Toast.LENGTH_SHORT).show();
            } catch (SQLException e) {
                e.printStackTrace();
            } finally {
                // The data source is closed even after an SQLException. That path shows no toast.
                dataSource.close();
            }
        }
    }

    @Override
    public void failure(RetrofitError error) {
        task.logger.error("retrofit error" + error);
        Toast.makeText(task.context, R.string.toast_oops_generic, Toast.LENGTH_SHORT).show();
    }
}
