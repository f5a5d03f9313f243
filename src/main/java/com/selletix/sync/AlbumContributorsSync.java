package com.selletix.sync;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.selletix.db.Album;
import com.selletix.db.Album2;
import com.selletix.db.AlbumDataSource;
import com.selletix.hindsites.MainActivity;
import com.selletix.restful.api.RestfulClient;
import com.selletix.utils.HindSitesLogger;
import com.selletix.utils.NotificationHelper;
import com.selletix.utils.StringUtils;
import com.selletix.utils.YearValidator;

import java.util.List;

import retrofit.RetrofitError;

/**
 * This thread serves to fetch the new album contributors and insert them into
 * the database. Not much synchronization is needed here since we are just
 * consuming server info locally.
 *
 */
public class AlbumContributorsSync extends BaseSyncTask {

    private final HindSitesLogger logger = new HindSitesLogger(this.getClass().toString());

    /**
     * The server id of the album to query.
     */
    private final String albumName;

    /**
     * The standard Android context.
     */
    private Context context;

    private final String excludedUser;

    public AlbumContributorsSync(Context context, String albumName, String excludedUser) {
        this.context = context;
        this.albumName = albumName;
        this.excludedUser = excludedUser;

    }

    @Override
    public void run() {
        //Checking the status of the client.
        String authStatus = this.checkAuthStatus(context);

        if (YearValidator.isSuccess(authStatus)) {
            //Still fine, we continue with the restful call and fetch contributors
            RestfulClient client = RestfulClient.getInstance();
            RestfulClient.setAuthToken(authToken);

            try {
                // albumName is passed to the server and to getLocalAlbumIdByServerId() as the
                // album's server id.
                List<com.selletix.restful.model.User> contributorList = client.getAlbumContributors(albumName);

                AlbumDataSource ds = AlbumDataSource.getInstance(context);

                try {
                    ds.open();
                    String currentUserEmail = ds.getSelfEmail();
                    long localAlbumId = ds.getLocalAlbumIdByServerId(albumName);
                    for (com.selletix.restful.model.User user : contributorList) {
                        // Only the device user's own entry matters, and only when it is inactive.
                        // A contributor with a null email is not the device user and is passed over.
                        if (user.getEmail() != null && user.getEmail().equals(currentUserEmail) && !user.isActive()) {
                            // This follows the same steps as the removed-album handling in
                            // AlbumListSync: reset the role to ex_user, then deactivate the album
                            // user.
                            ds.setUserRole(localAlbumId, ds.getRoleId("ex_user"));
                            long id = ds.getUserByGoogleId(currentUserEmail).getId();
                            ds.deactivateAlbumUser(id, localAlbumId);

                            Album2 notifierAlbum = new Album2(localAlbumId, excludedUser, 1, 2);
                            Album album = ds.getAlbum(localAlbumId);
                            //Notify unless the album has no name or the current user is the excluded one.
                            if ((!StringUtils.isNullOrEmpty(album.getAlbumName())) &&
                                   ((excludedUser != null && !excludedUser.equals(currentUserEmail) || excludedUser == null))) {
                                showAlbumNotification(notifierAlbum, localAlbumId);
                            }
                        }
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
                finally {
                    ds.close();
                }

            } catch (RetrofitError error) {
                error.printStackTrace();
            }
        }
        else
            logger.error("strange result");
        }

    private void showAlbumNotification(final Album2 notifierAlbum, final long localAlbumId) {
        Intent notifyIntent = new Intent(context, MainActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a non-activity context.
        // Combined with CLEAR_TASK, it replaces any existing task.
        notifyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        Bundle bundle = new Bundle();
        bundle.putBoolean("fromNotification", true);
        bundle.putLong("albumID", localAlbumId);
        notifyIntent.putExtras(bundle);

        // FLAG_UPDATE_CURRENT puts this album's id into a matching PendingIntent that already
        // exists.
        PendingIntent pendingIntent = PendingIntent.getActivity(
                context,
                0, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationHelper.showNotification(notifierAlbum, pendingIntent, context);
    }

}
