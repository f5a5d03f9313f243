/*
 * Pulls one album's metadata from the server, copies it into the matching local row, and then
 * posts at most one notice about the change. After checkAuthStatus passes, getAlbumInfo supplies
 * the viewer count, admin, description, name and cover. Description, name and cover are
 * overwritten only while their locally-modified flags are 0, so pending local edits are kept. A
 * name or cover change by someone other than the device owner yields a notice that opens
 * MainActivity on this album.
 */
package com.selletix.sync;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.TaskStackBuilder;

import com.selletix.db.Album;
import com.selletix.db.Album2;
import com.selletix.db.AlbumDataSource;
import com.selletix.db.Contact;
import com.selletix.hindsites.MainActivity;
import com.selletix.restful.api.RestfulClient;
import com.selletix.utils.HindSitesLogger;
import com.selletix.utils.NotificationHelper;
import com.selletix.utils.StringUtils;
import com.selletix.utils.YearValidator;

import java.sql.SQLException;

import retrofit.RetrofitError;

public class AlbumInfoSyncTask extends BaseSyncTask {

    private final String serverAlbumId;
    /**
     * Email of whoever made the change, or null; null counts as another person, so notices are
     * suppressed only when it equals the self email.
     */
    private final String user;
    private final HindSitesLogger logger = new HindSitesLogger(getClass().toString());
    private Context context;

    public AlbumInfoSyncTask(Context context, String serverId, String byUser) {
        this.context = context;
        this.serverAlbumId = serverId;
        this.user = byUser;
    }

    public void execute() {
        String status = checkAuthStatus(context);
        if (YearValidator.isSuccess(status)) {
            RestfulClient client = RestfulClient.getInstance();
            RestfulClient.setAuthToken(authToken);
            try {
                com.selletix.restful.model.Album serverAlbum = client.getAlbumInfo(serverAlbumId);
                if (serverAlbum != null) {
                    String serverId = serverAlbum.getKey();
                    AlbumDataSource dataSource = AlbumDataSource.getInstance(context);
                    try {
                        dataSource.open();
                        String self = dataSource.getSelfEmail();
                        // The key from the response, not the requested id, is used for the lookup;
                        // -1 means no local copy, and the task stops without writing.
                        long localAlbumId = dataSource.getLocalAlbumIdByServerId(serverId);
                        if (localAlbumId != -1) {
                            Album localAlbum = dataSource.getAlbum(localAlbumId);
                            // The viewer count is copied every time, with no locally-modified
                            // check.
                            dataSource.setNumberOfViewers(localAlbumId, serverAlbum.getNumberOfViewers());
                            String cover = serverAlbum.getCoverPhoto();
                            Album2 notification = null;

                            // Only the admin case sets a role; if self is not the admin, the
                            // stored role is left as it is.
                            if (serverAlbum.getAdmin().getEmail().equals(self)) {
                                dataSource.setUserRole(localAlbumId,
                                        dataSource.getRoleId("admin"));
                            }

                            Contact admin = dataSource.getUserByGoogleId(serverAlbum.getAdmin().getEmail());
                            // An admin without a local contact leaves the stored admin unchanged.
                            if (admin != null) {
                                long adminId = admin.getId();
                                dataSource.setAlbumAdmin(localAlbumId, adminId);
                            }

                            if (localAlbum.getLocallyModifiedDescription() == 0) {
                                if (!localAlbum.getDescription().equals(serverAlbum.getDescription())) {
                                    dataSource.setAlbumDescription(localAlbumId, serverAlbum.getDescription());
                                }
                            }
                            if (localAlbum.getLocallyModifiedAlbumName() == 0) {
                                if (!localAlbum.getAlbumName().equals(serverAlbum.getName())) {

                                    if (!StringUtils.isNullOrEmpty(serverAlbum.getName()) && !StringUtils.isNullOrEmpty(localAlbum.getAlbumName())) {
                                        if ((user != null && !user.equals(self)) || user == null) {
                                            // The old name comes from localAlbum, read before
                                            // setAlbumName below, so the notice holds both the
                                            // previous and the new name.
                                            notification = new Album2(localAlbumId, user, localAlbum.getAlbumName(), serverAlbum.getName(), 1, 6);
                                        }
                                    }
                                    // The name is written whether or not a notice was built.
                                    dataSource.setAlbumName(localAlbumId, serverAlbum.getName());

                                }

                            }
                            if (cover != null) {
                                // A missing local cover counts as different, so any server cover
                                // is taken while the flag is 0.
                                if (localAlbum.getLocallyModifiedCoverPhoto() == 0 && (localAlbum.getCover() == null || !localAlbum.getCover().equals(cover))) {
                                    if (!StringUtils.isNullOrEmpty(localAlbum.getAlbumName())) {
                                        if ((user != null && !user.equals(self)) || user == null) {
                                            // This replaces a name notice built above, so when
                                            // both the name and the cover changed, only the cover
                                            // notice is shown.
                                            notification = new Album2(localAlbumId, user, 1, 7);
                                        }
                                    }
                                    dataSource.setAlbumCover(localAlbumId, cover);
                                }
                            }
                            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
                            Intent intent = new Intent(context, MainActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putLong("albumID", localAlbumId);
                            bundle.putBoolean("fromNotification", true);
                            intent.putExtras(bundle);
                            // The stack holds only MainActivity, carrying the album id and the
                            // fromNotification flag.
                            stackBuilder.addNextIntent(intent);
                            if (notification != null) {
                                // Request code 0 with FLAG_CANCEL_CURRENT cancels any earlier
                                // matching pending intent and makes a fresh one with this album's
                                // extras.
                                PendingIntent resultPendingIntent =
                                        stackBuilder.getPendingIntent(
                                                0,
                                                PendingIntent.FLAG_CANCEL_CURRENT
                                        );
                                NotificationHelper.showNotification(notification, resultPendingIntent, context);
                            }
                        }
                    } catch (SQLException e) {
                        // Only SQLException is caught here; the connection is closed in finally
                        // either way.
                        e.printStackTrace();
                    } finally {
                        dataSource.close();
                    }
                }
            } catch (RetrofitError e) {
                e.printStackTrace();
            }
        } else {
            logger.info("Strange result:" + status);
        }
    }
}
