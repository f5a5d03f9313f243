/*
 * Takes the server's album reply for an AlbumInfoTask and copies it into the local album database.
 * It creates or re-roles the album row, stores the viewer count, adds or updates each
 * contributor's user row and album-user link, and deactivates the admin's link. It then signals a
 * change on the view_albums URI. When the task carries a creator email that differs from the local
 * user's own, it also posts a notification that opens the album screen. The task's logger, context
 * and creatorEmail fields are read here, and all database work sits between one open() and the
 * close() in finally.
 */
package com.selletix.tasks;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.TaskStackBuilder;

import com.selletix.db.Album2;
import com.selletix.db.AlbumDataSource;
import com.selletix.db.Contact;
import com.selletix.restful.model.Album;
import com.selletix.restful.model.User;
import com.selletix.sync.HindSitesContentProvider;
import com.selletix.ui.activity.GetAlbumBlobActivity;
import com.selletix.utils.NotificationHelper;
import com.selletix.utils.StringUtils;

import java.sql.SQLException;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class AlbumResponseCallback implements Callback {
    final AlbumInfoTask task;
    /**
     * Local row ID of the album, or -1 when no local row exists yet; handleAlbumResponse uses it
     * to choose between insert and update.
     */
    final long albumId;

    AlbumResponseCallback(AlbumInfoTask task, long albumId) {
        this.task = task;
        this.albumId = albumId;
    }

    @Override
    public void success(Object album, Response response) {
        // The body is cast to Album, so a reply of any other type throws ClassCastException here
        // before any database work.
        handleAlbumResponse((Album) album, response);
    }

    @Override
    public void failure(RetrofitError retrofitError) {
        //TODO report as error
    }

    /**
     * A null album does nothing and never opens the database. Inside, the local String albumId
     * (the server key) shadows the long field, so the row ID must be read as this.albumId.
     */
    public void handleAlbumResponse(Album retrieved, Response response) {
        if (retrieved != null) {
            task.logger.debug(" response is ok ");
            String albumId = retrieved.getKey();
            AlbumDataSource dataSource = AlbumDataSource.getInstance(task.context);
            try {
                dataSource.open();
                long id;

                // For -1 the insert's returned row ID becomes id, and every later write uses it;
                // otherwise the existing row keeps its ID and only its role is changed.
                if (this.albumId == -1) {//Means viewer, since owners already have an ID.
                    id = dataSource.insertAlbum(retrieved.getName(), retrieved.getDescription(),
                            retrieved.getCoverPhoto(), albumId, -1, dataSource.getRoleId("viewer"), 0,
                            retrieved.isPublic() ? 1 : 0);
                } else {
                    id = this.albumId;//Means owner
                    dataSource.setUserRole(id, dataSource.getRoleId("viewer"));
                }

                // Runs for both branches, so the viewer count is refreshed whether the row was
                // just inserted or already existed.
                dataSource.setNumberOfViewers(id, retrieved.getNumberOfViewers());

                List<User> contributors = retrieved.getContributors();
                // Drains the contributor list from the front, so the retrieved Album's list is
                // empty once the loop ends. Each contributor is matched or created by email, then
                // linked to the album with its active flag.
                while (!contributors.isEmpty()) {
                    User contri = contributors.remove(0);
                    long pId;
                    // Users are keyed by email here: the same email is later passed to
                    // getUserByGoogleId to fetch the existing row's ID.
                    if (!dataSource.isGoogleUserPresent(contri.getEmail())) {
                        pId = dataSource.insertUser(contri.getName(),
                                contri.getEmail(),
                                contri.getThumbnailUrl(),
                                "", 1, 0);
                    } else {
                        pId = dataSource.getUserByGoogleId(contri.getEmail()).getId();
                    }

                    /* If the contributor already exists, or has been previously removed, we do an
                    update instead of an insert.*/
                    boolean hasAlbumUser = dataSource.hasAlbumUser(id, pId);
                    if (hasAlbumUser) {
                        dataSource.setAlbumUserActive(pId, id, contri.isActive());
                    } else {
                        dataSource.insertAlbumUser(pId, id, contri.isActive());
                    }
                }
                //Deactivate admin in contributors index
                Contact user = dataSource.getUserByGoogleId(retrieved.getAdmin().getEmail());
                // This must run after the contributor loop, so an admin who was inserted or set
                // active there still ends up deactivated.
                dataSource.deactivateAlbumUser(user.getId(), id);
                Uri uri = Uri.withAppendedPath(HindSitesContentProvider.CONTENT_URI, "view_albums");
                // A null observer means every observer registered on this URI, or on a parent URI
                // that watches descendants, is told to re-query.
                task.context.getContentResolver().notifyChange(uri, null);

                //Notify user
                String selfUser = dataSource.getSelfEmail();
                // creatorEmail is looked up with getUserByGoogleId and compared with the self
                // email.
                if (task.creatorEmail != null) {
                    String creatorName;
                    // A known sender's name comes from the existing user row.
                    if (dataSource.getUserByGoogleId(task.creatorEmail) != null) {
                        creatorName = dataSource.getUserByGoogleId(task.creatorEmail).getName();
                    } else {
                        // An unknown sender gets a placeholder user row with creatorEmail as
                        // both name and email.
                        long phoneId = dataSource.insertUser(task.creatorEmail, task.creatorEmail,
                                "", "", 1, 0);
                        // The new row is read back so that creatorName comes from the stored
                        // contact, which here holds creatorEmail.
                        Contact contact = dataSource.getUser(phoneId);
                        creatorName = contact.getName();
                    }


                    // The notification is skipped when the sender is the local user, or when the
                    // album name or the creator name is null or empty.
                    if (!task.creatorEmail.equals(selfUser) && !StringUtils.isNullOrEmpty(retrieved.getName()) && !StringUtils.isNullOrEmpty(creatorName)) {

                        // Keyed by the server album key, not by the local row ID.
                        Album2 notification = new Album2(albumId, creatorName, retrieved.getName(), 2, 1);

                        // Back stack that opens the album screen from the notification
                        TaskStackBuilder mStackBuilder = TaskStackBuilder.create(task.context);
                        Intent resultIntent = new Intent(task.context, GetAlbumBlobActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("albumID", albumId);
                        bundle.putString("albumName", retrieved.getName());
                        resultIntent.putExtras(bundle);
                        // NEW_TASK together with CLEAR_TASK starts GetAlbumBlobActivity in a task
                        // cleared of any activities already in it.
                        resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        mStackBuilder.addNextIntent(resultIntent);
                        final PendingIntent resultPendingIntent;
                        // With request code 0 and FLAG_CANCEL_CURRENT, an earlier pending intent
                        // with the same code is cancelled and replaced, so an older notification's
                        // tap no longer carries the previous album's extras.
                        resultPendingIntent = mStackBuilder.getPendingIntent(0, PendingIntent.FLAG_CANCEL_CURRENT);
                        NotificationHelper.showNotification(notification, resultPendingIntent, task.context);

                    }
                }
            } catch (SQLException e) {
                // After an SQLException the remaining steps are skipped, including the change
                // signal and the notification.
                e.printStackTrace();
            } finally {
                dataSource.close();
            }
        }
    }
}
