/*
 * Reconciles the local member list of one album with the contributor list the server returns for
 * it, and posts notices about who joined or left. After checkAuthStatus passes, the server list is
 * indexed by email and compared with the emails of the album's active local users. Server users
 * missing locally are linked or reactivated, server users flagged inactive are deactivated, and
 * local users absent from the server list lose their link. The shared AlbumDataSource stays open
 * for the whole reconciliation and is closed in the finally block whatever happens.
 */
package com.selletix.sync;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.TaskStackBuilder;

import com.selletix.db.Album2;
import com.selletix.db.AlbumDataSource;
import com.selletix.db.Contact;
import com.selletix.db.SyncCounters;
import com.selletix.restful.api.RestfulClient;
import com.selletix.restful.model.User;
import com.selletix.ui.activity.MyAlbumsActivity;
import com.selletix.ui.activity.MyAlbumsInfoActivity;
import com.selletix.utils.HindSitesLogger;
import com.selletix.utils.NotificationHelper;
import com.selletix.utils.StringUtils;
import com.selletix.utils.YearValidator;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

import retrofit.RetrofitError;

public class AlbumContributorsSyncTask extends BaseSyncTask {

    /**
     * Server-side album key; it is mapped to a local album id before any database change.
     */
    private final String albumId;
    /**
     * Email of whoever caused the change, or null; notices are suppressed only when it equals the
     * self email, so null counts as someone else.
     */
    private final String user;

    private Context context;
    private final HindSitesLogger logger = new HindSitesLogger(getClass().toString());

    public AlbumContributorsSyncTask(Context context, String albumId, String byUser) {
        this.context = context;
        this.albumId = albumId;
        this.user = byUser;
    }

    public void execute() {
        // checkAuthStatus also fills the inherited authToken, so it must run before setAuthToken
        // below.
        String status = checkAuthStatus(context);
        if (YearValidator.isSuccess(status)) {
            RestfulClient client = RestfulClient.getInstance();
            RestfulClient.setAuthToken(authToken);

            try {
                // A RetrofitError here skips all local work and is caught by the outer catch.
                List<User> albumUsers = client.getAlbumContributors(albumId);
                AlbumDataSource dataSource = AlbumDataSource.getInstance(context);

                Set<String> inactiveUserIds = new HashSet<String>();

                try {
                    dataSource.open();
                    String self = dataSource.getSelfEmail();
                    long localAlbumId = dataSource.getLocalAlbumIdByServerId(albumId);

                    // A result of -1 means the album has no local row, so nothing is changed and
                    // only the close in finally runs.
                    if (localAlbumId != -1) {
                        String albumName = dataSource.getAlbum(localAlbumId).getAlbumName();

                        List<SyncCounters> localAlbumUserMap = dataSource.getActiveAlbumUsers(localAlbumId);
                        Set<String> googleUserIds = new HashSet<String>();
                        Set<String> localUserIds = new HashSet<String>();
                        Map<String, Integer> usersMap = new HashMap<String, Integer>();

                        ListIterator<User> iterator = albumUsers.listIterator();

                        while (iterator.hasNext()) {
                            User albumUser = iterator.next();
                            googleUserIds.add(albumUser.getEmail());
                            // nextIndex() minus one is the position of the element next() just
                            // returned, e.g. 0 for the first user, so usersMap lets the add loop
                            // fetch the full User by email; if the server lists an email twice,
                            // the later position overwrites the earlier.
                            usersMap.put(albumUser.getEmail(), iterator.nextIndex() - 1);
                            if (!albumUser.isActive()) {
                                inactiveUserIds.add(albumUser.getEmail());
                            }
                        }

                        for (SyncCounters userMap : localAlbumUserMap) {
                            // The value from getLastSyncTime is passed to getUser as the user id,
                            // and the contact subtitle is the key compared with server emails in
                            // the set operations below.
                            Contact user = dataSource.getUser(userMap.getLastSyncTime());
                            localUserIds.add(user.getSubtitle());
                        }

                        Set<String> newUsers = new HashSet<String>();
                        newUsers.addAll(googleUserIds);
                        // Set difference: emails on the server but not among active local users,
                        // e.g. server {a, b, c} and local {a} leave {b, c}.
                        newUsers.removeAll(localUserIds);

                        String newUserName = null;
                        // One pending intent is built per run and shared by every notice posted
                        // below.
                        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);

                        Intent albumInfoIntent = new Intent(context, MyAlbumsInfoActivity.class);
                        Bundle infoBundle = new Bundle();
                        infoBundle.putLong("albumID", localAlbumId);
                        albumInfoIntent.putExtras(infoBundle);

                        Intent intent = new Intent(context, MyAlbumsActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putLong("albumID", localAlbumId);
                        bundle.putInt("activityType", 1);
                        bundle.putBoolean("fromNotification", true);
                        intent.putExtras(bundle);
                        // MyAlbumsInfoActivity is added last, so a tap opens the album info screen
                        // with the album list behind it for Back.
                        stackBuilder.addNextIntent(intent);
                        stackBuilder.addNextIntent(albumInfoIntent);

                        // FLAG_CANCEL_CURRENT cancels an existing matching pending intent and
                        // creates a new one, so the tap delivers this run's album extras.
                        PendingIntent resultPendingIntent =
                                stackBuilder.getPendingIntent(
                                        0,
                                        PendingIntent.FLAG_CANCEL_CURRENT
                                );

                        for (String newUserEmail : newUsers) {
                            newUserName = null;
                            Contact contact = dataSource.getUserByGoogleId(newUserEmail);
                            // usersMap always holds this email, because newUsers is a subset of
                            // googleUserIds, which was filled in the same loop.
                            User newAlbumUser = albumUsers.get(usersMap.get(newUserEmail));
                            long userId;
                            if (contact != null) {
                                userId = contact.getId();
                            } else {
                                // A contact unknown locally is inserted from the server data and
                                // read back, so contact.getName() below has a row to read.
                                userId = dataSource.insertUser(newAlbumUser.getName(), newAlbumUser.getEmail(),
                                        newAlbumUser.getThumbnailUrl(), "", 1, 0);
                                contact = dataSource.getUser(userId);
                            }
                            // Only active server users are linked here; inactive ones go through
                            // the deactivation loop, and the device owner's own email is never
                            // linked by this loop.
                            if (newAlbumUser.isActive()) {
                                if (!newAlbumUser.getEmail().equals(self)) {
                                    // A notice needs a contact name, an album name and no
                                    // isAlbumUserActive link yet. The change must also come from
                                    // someone other than self, and a null user counts as someone
                                    // else.
                                    if (!StringUtils.isNullOrEmpty(contact.getName()) && !StringUtils.isNullOrEmpty(albumName)
                                            && !dataSource.isAlbumUserActive(localAlbumId, userId)
                                            && ((user != null && !user.equals(self)) || user == null)) {
                                        newUserName = contact.getSubtitle();
                                    }

                                    // A non-zero album user id means a link row already exists, so
                                    // it is reactivated rather than inserted a second time.
                                    if (dataSource.getAlbumUserId(localAlbumId, userId) != 0) {
                                        dataSource.setAlbumUserActive(userId, localAlbumId, true);
                                    } else {
                                        dataSource.insertAlbumUser(userId, localAlbumId, newAlbumUser.isActive());
                                    }
                                    // newUserName was decided before the link was inserted or
                                    // reactivated above, so it reflects the link state from before
                                    // this run.
                                    if (newUserName != null) {
                                        Album2 notification = new Album2(localAlbumId, user, newUserName, 1, 3);
                                        NotificationHelper.showNotification(notification, resultPendingIntent, context);
                                    }
                                }
                            }
                        }
                        // Only users with an isAlbumUserActive link are deactivated.
                        for (String inactiveUserEmail : inactiveUserIds) {
                            // Reset for each email so a name set for one user never triggers a
                            // notice for the next.
                            newUserName = null;
                            Contact u = dataSource.getUserByGoogleId(inactiveUserEmail);
                            if (dataSource.isAlbumUserActive(localAlbumId, u.getId())) {
                                if (!u.getSubtitle().equals(self)) {
                                    if (!StringUtils.isNullOrEmpty(u.getName()) && !StringUtils.isNullOrEmpty(albumName)) {
                                        // Deactivation happens whenever both names are non-empty,
                                        // even when self made the change; only the notice below
                                        // depends on who made it.
                                        dataSource.deactivateAlbumUser(u.getId(), localAlbumId);
                                        if (((user != null && !user.equals(self)) || user == null)) {
                                            newUserName = u.getSubtitle();
                                        }
                                        if (newUserName != null) {
                                            Album2 notification = new Album2(localAlbumId, user, newUserName, 1, 4);
                                            NotificationHelper.showNotification(notification, resultPendingIntent, context);
                                        }
                                    }
                                }
                            }
                        }

                        // What remains are local active users no longer on the server list at all;
                        // their link is removed outright and no notice is posted.
                        localUserIds.removeAll(googleUserIds);
                        if (localUserIds.size() > 0) {
                            for (String userToRemove : localUserIds) {
                                long localUserId = dataSource.getUserByGoogleId(userToRemove).getId();
                                dataSource.removeAlbumUser(localUserId, localAlbumId);
                            }
                        }
                    }

                } catch (Exception e) {
                    // Any failure inside the database work, not only SQL ones, is printed here and
                    // ends the remaining steps; close still runs in finally.
                    e.printStackTrace();
                } finally {
                    dataSource.close();
                }

            } catch (RetrofitError e) {
                e.printStackTrace();
            }
        } else {
            // A status not accepted by YearValidator.isSuccess means nothing is fetched or
            // changed.
            logger.info("Strange result:" + status);
        }
    }
}
