/*
 * Applies the server's answer to an album privacy change for ChangePrivacyTask. The local change
 * is made only when the HTTP status passes YearValidator.isSuccess and the body's result is
 * "success". Then the reply's public flag is stored for the album as 1 or 0 and the dialog is
 * closed. Any other reply, or a transport failure, reverts the switch through the task, which also
 * closes the dialog and shows a toast.
 */
package com.selletix.tasks;

import com.selletix.db.AlbumDataSource;
import com.selletix.restful.model.VisibilityResult;
import com.selletix.utils.YearValidator;

import java.sql.SQLException;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class ChangePrivacyCallback implements Callback {
    final ChangePrivacyTask task;

    ChangePrivacyCallback(ChangePrivacyTask task) {
        this.task = task;
    }

    @Override
    public void success(Object o, Response response) {
        onPrivacyResponse((VisibilityResult)o, response);
    }

    @Override
    public void failure(RetrofitError error) {
        task.taskLogger.error("retrofit error" + error);
        task.revertSwitch();
    }

    public void onPrivacyResponse(VisibilityResult visibilityResult, Response response) {
        if (YearValidator.isSuccess(String.valueOf(response.getStatus()))) {
            if (visibilityResult.getResult().equals("success")) {
                AlbumDataSource dataSource = AlbumDataSource.getInstance(task.context);
                try {
                    // The data source is closed in finally, so it is released even when open or
                    // the update throws SQLException; the dialog is closed on both the normal and
                    // the exception path.
                    dataSource.open();
                    boolean isPublic = visibilityResult.isPublicFlag();
                    task.taskLogger.info(" isPublic " + isPublic);
                    if (isPublic) {
                        dataSource.setAlbumPublic(task.albumId, 1);
                    } else {
                        dataSource.setAlbumPublic(task.albumId, 0);
                    }
                    task.dismissDialog();
                } catch (SQLException e) {
                    e.printStackTrace();
                    task.dismissDialog();
                } finally {
                    dataSource.close();
                }
            } else {
                task.revertSwitch();
            }
        } else {
            task.revertSwitch();
        }
    }
}
