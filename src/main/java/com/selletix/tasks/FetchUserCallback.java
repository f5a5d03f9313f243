/*
 * Stores the profile fetched by FetchUserTask, but only when a local user row already matches the
 * task's username by Google id. It then updates that row's name and picture path. A non-empty
 * thumbnail URL from the server wins. Otherwise the stored path is kept if it is a local file, and
 * failing that a text avatar is made from the name's first letter.
 */
package com.selletix.tasks;

import com.selletix.db.AlbumDataSource;
import com.selletix.restful.model.User;
import com.selletix.utils.FileUtils;
import com.selletix.utils.StringUtils;

import java.sql.SQLException;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class FetchUserCallback implements Callback<User> {
    final FetchUserTask task;

    FetchUserCallback(FetchUserTask task) {
        this.task = task;
    }

    @Override
    public void success(User user, Response response) {
        saveUser(user, response);
    }

    @Override
    public void failure(RetrofitError error) {
    }

    public void saveUser(User user, Response response) {
        AlbumDataSource ads = AlbumDataSource.getInstance(task.context);
        try {
            ads.open();

            // Users not already stored locally are left untouched, and no row is inserted here.
            if (ads.getUserByGoogleId(task.username) != null) {
                long userId = ads.getUserByGoogleId(task.username).getId();
                String incomingThumbnailUrl = user.getThumbnailUrl();
                //fetch dp from local db if it exists there.
                String existingDpPath = ads.getUser(userId).getDescription();
                String portraitPath;
                if (StringUtils.isNullOrEmpty(incomingThumbnailUrl)) {
                    // Example: no thumbnail arrives and the stored description is a remote URL.
                    // isLocalFile then fails, so a new avatar is made from "A" for the name "Ann".
                    // An empty or null name gives an avatar from "".
                    if (StringUtils.isNullOrEmpty(existingDpPath) || !FileUtils.isLocalFile(existingDpPath)) {
                        //get new portrait..
                        portraitPath = FileUtils.createTextAvatarPath(StringUtils.isNullOrEmpty(user.getName()) ? "" : user.getName().substring(0, 1), task.context);
                    } else {
                        portraitPath = existingDpPath;
                    }
                } else {
                    portraitPath = incomingThumbnailUrl;
                }
                ads.updateUserNameAndProfilePhoto(user.getName(), portraitPath, userId);
            }
        } catch (SQLException sqle) {
            sqle.printStackTrace();
        } finally {
            ads.close();
        }
    }

}
