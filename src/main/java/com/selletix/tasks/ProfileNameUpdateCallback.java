/*
 * Handles the server's reply to the profile name change that ProfileNameUpdateTask sends. When the
 * HTTP status passes YearValidator.isSuccess and the body result is "success", it writes the new
 * name to the local user row, shows it in the owner's name view and shows a confirmation toast. A
 * different body result logs the detail and shows the generic error toast. Every path, a network
 * failure included, ends by closing the owner's progress dialog through dismissProgress.
 */
package com.selletix.tasks;

import android.widget.Toast;

import com.selletix.hindsites.R;
import com.selletix.db.AlbumDataSource;
import com.selletix.restful.model.StatusResponse;
import com.selletix.utils.YearValidator;

import java.sql.SQLException;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class ProfileNameUpdateCallback implements Callback {
    final ProfileNameUpdateTask owner;

    ProfileNameUpdateCallback(ProfileNameUpdateTask _owner) {
        owner = _owner;
    }

    @Override
    public void success(Object _statusResponse, Response _response) {
        onUpdateResponse((StatusResponse) _statusResponse, _response);
    }

    @Override
    public void failure(RetrofitError _cause) {
        owner.logger.error("retrofit error" + _cause);
        // Uses appContext, the context given to the task's constructor.
        Toast.makeText(owner.appContext, R.string.toast_oops_generic,
                Toast.LENGTH_SHORT).show();
        owner.dismissProgress();
    }

    public void onUpdateResponse(StatusResponse statusResponse,
                                 Response response) {
        // The numeric HTTP status is turned into a string so the same YearValidator.isSuccess
        // check used for session results applies; for example, 200 becomes "200".
        String fullResponseStatus = String.valueOf(response.getStatus());

        if (YearValidator.isSuccess(fullResponseStatus)) {
            String result = statusResponse.getResult();
            if (result.equals("success")) {

                final AlbumDataSource albumDataSource = AlbumDataSource.getInstance(owner.context);
                try {
                    albumDataSource.open();
                    final String syncCookie = albumDataSource.getSelfEmail();
                    final long userId =
                            albumDataSource.getUserByGoogleId(syncCookie).getId();

                    albumDataSource.updateUserName(
                            owner.userName,
                            userId);
                    // Reached only after the local write succeeds, so an SQLException leaves the
                    // view and the stored name unchanged.
                    owner.nameView.setText(owner.userName);
                    Toast.makeText(owner.context, R.string.toast_profile_updated,
                            Toast.LENGTH_SHORT).show();
                } catch (SQLException e) {
                    e.printStackTrace();
                    owner.logger.error("local user name update failed " + e);
                    Toast.makeText(owner.context, R.string.toast_oops_generic,
                            Toast.LENGTH_SHORT).show();
                } finally {
                    albumDataSource.close();
                }
            } else {
                //ERROR
                String detail = statusResponse.getDetail();
                owner.logger.warn("Registration error " + detail);

                Toast.makeText(owner.context, R.string.toast_oops_generic,
                        Toast.LENGTH_SHORT).show();
            }
        }

        // Also reached when the HTTP status check fails, and in that case no toast is shown.
        owner.dismissProgress();

    }
}
