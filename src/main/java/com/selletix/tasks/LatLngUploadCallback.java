package com.selletix.tasks;

import java.sql.SQLException;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import com.selletix.db.AlbumDataSource;
import com.selletix.restful.model.StatusResponse;
import com.selletix.utils.YearValidator;

/**
 * Records the outcome of the lat/lng patch in the local database.
 */
class LatLngUploadCallback implements Callback<StatusResponse> {
    final LatLngUploadTask task;

    LatLngUploadCallback(LatLngUploadTask latLngUploadTask) {
        task = latLngUploadTask;
    }

    @Override
    public void success(StatusResponse statusResponse, Response response) {
        // The HTTP status code is checked as a string with YearValidator.isSuccess. Any other status
        // leaves the row unchanged and not marked dirty.
        String status = String.valueOf(response.getStatus());
        if (YearValidator.isSuccess(status)) {
            // The update was able to happen on the server
            AlbumDataSource datasource = AlbumDataSource.getInstance(task.context);
            try {
                datasource.open();
                // Stores the coordinates the task sent, not values returned by the server.
                datasource.setPhotoLatLng(task.photo.getOwnerId(), task.photo.getLatitude(), task.photo.getLongitude());
            } catch (SQLException e) {
                e.printStackTrace();
            } finally {
                datasource.close();
            }
        } else {
            // This is an unknown failure--try again on next sync
        }
    }

    @Override
    public void failure(RetrofitError error) {
        // Just mark is_dirty=1 and figure it out on the next sync
        AlbumDataSource datasource = AlbumDataSource.getInstance(task.context);
        try {
            datasource.open();
            // The dirty mark lets the next sync retry the upload.
            datasource.markLatLngModified(task.photo.getOwnerId());
            task.logger.debug("setting dirty bit for LatLng");
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            datasource.close();
        }
    }
}
