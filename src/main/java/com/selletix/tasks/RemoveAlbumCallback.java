/*
 * Handles the server's reply to RemoveAlbumTask's request to leave an album as a viewer. On a
 * "success" result it deletes the album from the local database, finishes the owner activity,
 * starts MainActivity with an "openView" flag and deletes the album's local notifications. Any
 * other result changes nothing. Every reply and any network failure end with the progress dialog
 * closed, and a failure shows no toast.
 */
package com.selletix.tasks;

import android.content.Intent;
import android.os.Bundle;

import com.selletix.db.AlbumDataSource;
import com.selletix.hindsites.MainActivity;
import com.selletix.restful.model.StatusResponse;

import java.sql.SQLException;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class RemoveAlbumCallback implements Callback {
    final RemoveAlbumTask owner;

    RemoveAlbumCallback(RemoveAlbumTask _owner) {
        owner = _owner;
    }

    @Override
    public void success(Object _statusResponse, Response _response) {
        // The cast assumes the exitAlbumAsViewer endpoint returns a StatusResponse body.
        onRemoveAlbumResponse((StatusResponse) _statusResponse, _response);
    }

    @Override
    public void failure(RetrofitError _cause) {
        owner.logger.error("User could not be deleted on server. " + _cause.getMessage());
        if (owner.progressDialog != null && owner.progressDialog.isShowing())
            owner.progressDialog.dismiss();
    }

    public void onRemoveAlbumResponse(StatusResponse statusResponse,
                                  Response response) {
        String result = statusResponse.getResult();
        if (result.equals("success")) {

            final AlbumDataSource albumDataSource = AlbumDataSource.getInstance(owner.context);

            try {
                albumDataSource.open();

                // An SQLException here skips the activity switch and the notification delete
                // below.
                albumDataSource.deleteAlbum(owner.albumId);

                final Intent editIntent = new Intent(owner.context, MainActivity.class);
                Bundle bundle = new Bundle();

                bundle.putBoolean("openView", true);
                editIntent.putExtras(bundle);
                // CLEAR_TOP removes the activities above an existing MainActivity in its task, and
                // NEW_TASK lets startActivity run from a non-Activity context.
                editIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_NEW_TASK);

                if (owner.activity != null)
                    owner.activity.finish();
                owner.context.startActivity(editIntent);

                // Runs after the new activity has been started, while the database is still open.
                albumDataSource.deleteNotificationsByAlbum(owner.albumId);

            } catch (SQLException e) {
                e.printStackTrace();
            } finally {
                albumDataSource.close();
            }
        }

        // Reached for every reply, whether the result was "success" or not.
        if (owner.progressDialog != null && owner.progressDialog.isShowing())
            owner.progressDialog.dismiss();

    }
}
