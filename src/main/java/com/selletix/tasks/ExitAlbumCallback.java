/*
 * Handles the server's reply to the exit-album request that ExitAlbumTask starts, and reads the
 * task's context, album id, activity, progress dialog and logger through the owner field. On a
 * "success" result it sets the user's role in the album to the "ex_user" role id, finishes the
 * owner activity, opens MyAlbumsInfoActivity for the same album and deactivates the user's
 * membership. Any other result only closes the dialog. A network failure logs the message, closes
 * the dialog and shows the generic error toast.
 */
package com.selletix.tasks;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.selletix.db.AlbumDataSource;
import com.selletix.hindsites.R;
import com.selletix.restful.model.StatusResponse;
import com.selletix.ui.activity.MyAlbumsInfoActivity;

import java.sql.SQLException;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class ExitAlbumCallback implements Callback {
    /**
     * Task that created this callback; its fields are package-private so this class can read them
     * directly.
     */
    final ExitAlbumTask owner;

    ExitAlbumCallback(ExitAlbumTask _owner) {
        owner = _owner;
    }

    @Override
    public void success(Object _statusResponse, Response _response) {
        // Retrofit delivers the body as Object, and the cast assumes the exitAlbum endpoint
        // returns a StatusResponse.
        onExitAlbumResponse((StatusResponse) _statusResponse, _response);
    }

    @Override
    public void failure(RetrofitError _cause) {
        owner.logger.error(_cause.getMessage());
        if (owner.progressDialog != null && owner.progressDialog.isShowing())
            owner.progressDialog.dismiss();
        Toast.makeText(owner.context, R.string.toast_oops_generic,
                Toast.LENGTH_SHORT).show();
    }

    public void onExitAlbumResponse(StatusResponse statusResponse,
                                       Response response) {
        String result = statusResponse.getResult();
        // Only the exact string "success" changes local data; the dialog is closed below in either
        // case.
        if (result.equals("success")) {

            final AlbumDataSource albumDataSource = AlbumDataSource.getInstance(owner.context);

            try {
                albumDataSource.open();
                // The self email is the lookup key for the local user record, whose id
                // deactivateAlbumUser needs below.
                final String syncCookie = albumDataSource.getSelfEmail();
                final long userId =
                        albumDataSource.getUserByGoogleId(syncCookie).getId();

                albumDataSource.setUserRole(
                        owner.albumId,
                        albumDataSource.getRoleId(
                                "ex_user"));

                final Intent editIntent = new Intent(owner.context, MyAlbumsInfoActivity.class);
                Bundle bundle = new Bundle();

                bundle.putLong("albumID", owner.albumId);
                editIntent.putExtras(bundle);
                // NEW_TASK lets startActivity work when owner.context is not an Activity context.
                editIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                if (owner.activity != null)
                    owner.activity.finish();
                owner.context.startActivity(editIntent);
                albumDataSource.deactivateAlbumUser(userId, owner.albumId);
            } catch (SQLException e) {
                e.printStackTrace();
            } finally {
                albumDataSource.close();
            }
        }
        // Runs for both success and non-success results, so the dialog shown in
        // ExitAlbumTask.onPreExecute does not stay open.
        if (owner.progressDialog != null && owner.progressDialog.isShowing())
            owner.progressDialog.dismiss();
    }
}
