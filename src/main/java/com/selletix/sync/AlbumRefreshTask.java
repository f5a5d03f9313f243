/*
 * Brings one shared album into the local database, or refreshes it, and announces who shared it.
 * After checkAuthStatus passes, getAlbumInfo supplies the album. An unknown album is inserted with
 * the "user" role, and a known one held as "viewer" or "ex_user" is promoted to "user" with the
 * device owner's link reactivated. The server contributor list is then merged into the local
 * album-user links, the admin is set, observers of the my_albums URI are told of the change, and a
 * notice is posted if another person shared the album.
 */
package com.selletix.sync;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.selletix.db.Album;
import com.selletix.db.Album2;
import com.selletix.db.AlbumDataSource;
import com.selletix.db.Contact;
import com.selletix.hindsites.MainActivity;
import com.selletix.restful.api.RestfulClient;
import com.selletix.restful.model.User;
import com.selletix.utils.HindSitesLogger;
import com.selletix.utils.NotificationHelper;
import com.selletix.utils.StringUtils;
import com.selletix.utils.YearValidator;

import java.util.List;

import retrofit.RetrofitError;

public class AlbumRefreshTask extends BaseSyncTask {

    private final String serverAlbumId;
    /**
     * Email of the person who shared the album, or null; null skips both the contact lookup and
     * the notice.
     */
    private final String sharedBy;
    private final HindSitesLogger logger = new HindSitesLogger(getClass().toString());
    private Context context;

    public AlbumRefreshTask(Context context, String serverId, String by) {
        this.context = context;
        this.serverAlbumId = serverId;
        this.sharedBy = by;
    }

    public void execute() {

        String status = checkAuthStatus(context);

        // Unlike the other tasks, a rejected status is not logged; the method simply returns.
        if (YearValidator.isSuccess(status)) {
            RestfulClient client = RestfulClient.getInstance();
            RestfulClient.setAuthToken(authToken);

            try {
                com.selletix.restful.model.Album refreshAlbum = client.getAlbumInfo(serverAlbumId);

                if (refreshAlbum != null) {
                    AlbumDataSource dataSource = AlbumDataSource.getInstance(context);
                    try {
                        dataSource.open();
                        String serverId = refreshAlbum.getKey();
                        String selfEmail = dataSource.getSelfEmail();
                        long localAlbumId = dataSource.getLocalAlbumIdByServerId(serverId);

                        // -1 means no local row, so a new one is inserted under the server key
                        // with the "user" role and the public flag mapped to 1 or 0.
                        if (localAlbumId == -1) {
                            localAlbumId = dataSource.insertAlbum(refreshAlbum.getName(), refreshAlbum.getDescription(), refreshAlbum.getCoverPhoto(), serverId, -1,
                                    dataSource.getRoleId("user"), 0, (refreshAlbum.isPublic() ? 1 : 0));
                            dataSource.setNumberOfViewers(localAlbumId, refreshAlbum.getNumberOfViewers());
                        } else {
                            Album album = dataSource.getAlbum(localAlbumId);
                            // Only viewer and ex_user albums are changed here; an album held in
                            // any other role keeps that role, and its viewer count is not
                            // refreshed.
                            if (album.getUserRole() == dataSource.getRoleId("viewer") ||
                                    album.getUserRole() == dataSource.getRoleId("ex_user")) {

                                if (album.getUserRole() == dataSource.getRoleId("viewer")) {
                                    // Photos are dropped only when coming from the viewer role,
                                    // not from ex_user, and before the role changes to user.
                                    dataSource.deletePhotosByAlbum(localAlbumId);
                                }
                                dataSource.setUserRole(localAlbumId, dataSource.getRoleId("user"));
                                // The device owner's contact is found by the self email so that
                                // their own link becomes active again.
                                long localUserId = dataSource.getUserByGoogleId(selfEmail).getId();
                                dataSource.setAlbumUserActive(localUserId, localAlbumId, true);
                                dataSource.setNumberOfViewers(localAlbumId, refreshAlbum.getNumberOfViewers());
                            }
                        }

                        Uri myAlbumsUri = Uri.withAppendedPath(HindSitesContentProvider.CONTENT_URI, "my_albums");
                        // Called for both new and existing albums, before the contributor links
                        // change.
                        dataSource.touchAlbum(localAlbumId);
                        List<User> contributors = refreshAlbum.getContributors();

                        // remove(0) consumes the list taken from the server model, so each user is
                        // handled once in server order and the list is empty afterwards.
                        while (!contributors.isEmpty()) {
                            User user = contributors.remove(0);
                            if (!dataSource.isGoogleUserPresent(user.getEmail())) {
                                // A contributor with no local contact is inserted and linked with
                                // the server's active flag straight away.
                                final long localUserId = dataSource.insertUser(user.getName(), user.getEmail(),
                                        user.getThumbnailUrl(), "", 1, 0);
                                dataSource.insertAlbumUser(localUserId, localAlbumId, user.isActive());
                            } else {
                                final long localUserId = dataSource.getUserByGoogleId(user.getEmail()).getId();
                                // An album user id of 0 means no link row yet, so one is inserted.
                                // Otherwise the existing link takes the server active flag.
                                if (!(dataSource.getAlbumUserId(localAlbumId, localUserId) != 0)) {
                                    dataSource.insertAlbumUser(localUserId,
                                            localAlbumId, user.isActive());
                                } else {
                                    dataSource.setAlbumUserActive(localUserId, localAlbumId, user.isActive());
                                }
                            }
                        }

                        // An admin with no local contact leaves the stored admin as it is.
                        Contact admin = dataSource.getUserByGoogleId(refreshAlbum.getAdmin().getEmail());

                        if (admin != null) {
                            long adminId = admin.getId();
                            dataSource.setAlbumAdmin(localAlbumId, adminId);
                        }

                        context.getContentResolver().notifyChange(myAlbumsUri, null);
                        String sharedByUser;
                        if (sharedBy != null) {
                            // A sharer with no local contact is inserted with the email as both
                            // name and email, so sharedByUser becomes the email itself, e.g. an
                            // unknown "x@y" yields the name "x@y".
                            sharedByUser = (dataSource.getUserByGoogleId(sharedBy) != null) ?
                                    dataSource.getUserByGoogleId(sharedBy).getName() :
                                    dataSource.getUser(dataSource.insertUser(sharedBy, sharedBy, "", "", 1, 0)).getName();

                            // The notice is skipped when the device owner shared the album, or
                            // when the album name or the sharer name is empty.
                            if (!sharedBy.equals(selfEmail) && !StringUtils.isNullOrEmpty(refreshAlbum.getName())
                                    && !StringUtils.isNullOrEmpty(sharedByUser)) {
                                Album2 notification = new Album2(localAlbumId, sharedBy, 1, 1);
                                Intent resultIntent = new Intent(context, MainActivity.class);
                                // NEW_TASK together with CLEAR_TASK clears any existing task and
                                // starts MainActivity in a fresh one when the notice is tapped.
                                resultIntent.setFlags(
                                        Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                                                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                Bundle bundle = new Bundle();
                                bundle.putLong("albumID", localAlbumId);
                                bundle.putBoolean("fromNotification", true);
                                resultIntent.putExtras(bundle);

                                // The local album id is the request code, so each album keeps its
                                // own pending intent and FLAG_CANCEL_CURRENT replaces only the one
                                // for the same album; the int cast keeps the low 32 bits of the
                                // id.
                                PendingIntent resultPendingIntent =
                                        PendingIntent.getActivity(
                                                context,
                                                (int) localAlbumId,
                                                resultIntent,
                                                PendingIntent.FLAG_CANCEL_CURRENT
                                        );

                                NotificationHelper.showNotification(notification, resultPendingIntent, context);
                            }
                        }


                    } catch (Exception e) {
                        // Any exception in the database work is printed and skips the remaining
                        // steps; close still runs in finally.
                        e.printStackTrace();
                    } finally {
                        dataSource.close();
                    }

                }
            } catch (RetrofitError e) {
                e.printStackTrace();
            }

        }

    }
}
