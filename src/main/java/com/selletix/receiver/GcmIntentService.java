/*
 * Receives GCM downstream messages and dispatches each one by its "purpose" string to a private
 * handler. Most handlers read album, photo or user keys from the bundle and then do one of three
 * things: start a background task, request an expedited manual sync on the app's sync account with
 * a numeric syncType, or post a notification whose PendingIntent opens an activity, often with
 * MainActivity beneath it. Several sync requests fall back to running the matching task directly
 * when a sync is already active. Database access goes through the shared AlbumDataSource, opened
 * before use and closed in finally.
 */
package com.selletix.receiver;

import android.accounts.Account;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import com.google.android.gms.gcm.GcmListenerService;
import com.selletix.db.AlbumDataSource;
import com.selletix.db.Album2;
import com.selletix.hindsites.MainActivity;
import com.selletix.hindsites.R;
import com.selletix.sync.AlbumContributorsSync;
import com.selletix.sync.AlbumContributorsSyncTask;
import com.selletix.sync.AlbumInfoSyncTask;
import com.selletix.sync.AlbumRefreshTask;
import com.selletix.tasks.AlbumInfoTask;
import com.selletix.tasks.CommentNotifyTask;
import com.selletix.tasks.FollowSuggestionsTask;
import com.selletix.tasks.LikeNotifyTask;
import com.selletix.tasks.PhotoMetadataTask;
import com.selletix.tasks.PhotoMetadataTask2;
import com.selletix.ui.activity.GetAlbumBlobActivity;
import com.selletix.ui.activity.ProfileActivity;
import com.selletix.utils.HindSitesLogger;
import com.selletix.utils.NetworkUtils;
import com.selletix.utils.NotificationHelper;
import com.selletix.utils.PreferencesUtils;
import com.selletix.utils.StringUtils;

import java.sql.SQLException;

public class GcmIntentService extends GcmListenerService {

    private final HindSitesLogger logger = new HindSitesLogger(getClass().toString());

    /**
     * The sender ID in from is ignored; only the data bundle drives handling.
     */
    @Override
    public void onMessageReceived(String from, Bundle data) {
        logger.log("received gcm message");
        handleMessage(data);
    }

    private void handleMessage(Bundle data) {
        String message = data.getString("purpose");
        // A message with no "purpose" key stops here, and a purpose that matches no case below
        // does nothing, since the switch has no default.
        if (message == null) {
            return;
        }
        logger.log(message);

        // This switch statement doesn't exist pre-Java 7
        switch(message) {
            case "added_as_contributor":
                handleAddedAsContributor(data);
                break;
            case "removed_as_contributor":
                handleRemovedAsContributor(data);
                break;
            case "album_edited":
                handleAlbumEdited(data);
                break;
            case "album_contributors_changed":
                handleContributorsChanged(data);
                break;
            case "album_photos_added":
                handleAlbumPhotosAdded(data);
                break;
            case "invited_to_view":
                handleInvitedToView(data);
                break;
            case "photo_edited":
                handlePhotoEdited(data);
                break;
            case "photo_liked":
                handlePhotoLiked(data);
                break;
            case "photo_unliked":
                handlePhotoUnliked(data);
                break;
            case "photo_commented_on":
                handlePhotoCommentedOn(data);
                break;
            case "photo_commented_on_reply":
                handlePhotoCommentedOn(data);
                break;
            case "new_minimum_version":
                handleNewMinimumVersion(data);
                break;
            case "show_to_user":
                handleShowToUser(data);
                break;
            case "new_follower":
                handleNewFollower(data);
                break;
            case "engagement_reminder":
                handleEngagementReminder(data);
                break;
            case "new_album_by_following":
                // Handle the new album
                handleNewAlbumByFollowing(data);
                break;
            case "view_album_photos_added":
                handleViewAlbumPhotosAdded(data);
                break;
            case "new_viewer_through_link":
                handleNewViewerThroughLink(data);
                break;
            case "new_featured_album":
                handleNewFeaturedAlbum(data);
                break;
        }
    }

    /**
     * Notifies only for albums stored locally, since getLocalAlbumIdByServerId returns -1 otherwise. A tap
     * opens the viewer's profile.
     */
    private void handleNewViewerThroughLink(Bundle data) {
        String serverAlbumID = data.getString("album_id");
        String albumName = data.getString("album_name");
        String viewerEmail = data.getString("by");
        String viewerName = data.getString("by_name");

        AlbumDataSource albumDataSource = AlbumDataSource.getInstance(getApplicationContext());
        try {
            albumDataSource.open();
            long localAlbumID = albumDataSource.getLocalAlbumIdByServerId(serverAlbumID);
            if (localAlbumID != (-1)) {
                String contentText = "Garbage";

                TaskStackBuilder stackBuilder = TaskStackBuilder.create(getApplicationContext());
                Intent resultIntent = new Intent(getApplicationContext(), ProfileActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("email", viewerEmail);
                resultIntent.putExtras(bundle);
                // NEW_TASK plus CLEAR_TASK makes a tap start ProfileActivity in a fresh task and
                // removes the activities that task held before.
                resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                stackBuilder.addNextIntent(resultIntent);
                // Request code 0 with FLAG_CANCEL_CURRENT cancels any existing PendingIntent that
                // matches this one before it creates a new one. Extras are not part of that match,
                // so an older notification built from an equal intent loses its tap action.
                PendingIntent resultPendingIntent =
                        stackBuilder.getPendingIntent(
                                0,
                                PendingIntent.FLAG_CANCEL_CURRENT
                        );
                // This Album2 carries the local album ID found above, the viewer's name and the
                // viewer's email. NotificationHelper builds and posts the notification from it.
                NotificationHelper.showNotification(new Album2(localAlbumID, albumName,
                                viewerName, viewerEmail, 1,12,
                                contentText),
                        resultPendingIntent, getApplicationContext());
            }
        } catch (SQLException e) {
            // On a database error the exception is only printed and no notification is shown;
            // close still runs in finally.
            e.printStackTrace();
        } finally {
            albumDataSource.close();
        }
    }

    /**
     * This handler checks neither the network nor a local album ID; it replaces the album's earlier
     * photos-added notification with a new unseen one and always notifies.
     */
    private void handleViewAlbumPhotosAdded(Bundle data) {
        String serverAlbumID = data.getString("album_id");
        String albumName = data.getString("album_name");
        // Only one intent is stacked here, and its flags clear the existing task, so no
        // MainActivity sits beneath the album screen.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(getApplicationContext());
        Intent resultIntent = new Intent(getApplicationContext(), GetAlbumBlobActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("albumID", serverAlbumID);
        bundle.putString("albumName", albumName);
        resultIntent.putExtras(bundle);
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        stackBuilder.addNextIntent(resultIntent);
        PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(
                        0,
                        PendingIntent.FLAG_CANCEL_CURRENT
                );

        AlbumDataSource albumDataSource = AlbumDataSource.getInstance(getApplicationContext());
        try {
            albumDataSource.open();
            // The earlier stored notification is deleted by server album ID first. If that fails,
            // the error is printed and the new notification is still posted below.
            albumDataSource.deleteNotificationByOldName(serverAlbumID);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            albumDataSource.close();
        }

        // This Album2 overload takes the server album ID string, not a local ID, because no local
        // lookup is done.
        NotificationHelper.showNotification(
                new Album2(serverAlbumID, albumName, 2, 5, "GARBAGE"),
                resultPendingIntent, getApplicationContext());
    }

    /**
     * Posts nothing without a network. A tap opens GetAlbumBlobActivity with the album's server ID
     * and name, with MainActivity beneath it.
     */
    private void handleNewAlbumByFollowing(Bundle data) {
        String serverAlbumID = data.getString("album_id");
        String albumName = data.getString("album_name");
        String byName = data.getString("by_name");
        
        Context context = getApplicationContext();
        if (!NetworkUtils.isNetworkAvailable(context)) {
            return;
        }

        logger.log("album id : " + serverAlbumID + " album name : " + albumName + "by_name" + byName);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        Intent resultIntent = new Intent(context, GetAlbumBlobActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("albumID", serverAlbumID);
        bundle.putString("albumName", albumName);
        resultIntent.putExtras(bundle);
        Intent albumsIntent = new Intent(context, MainActivity.class);
        // The flags sit on the root intent of the stack, so a tap clears the existing task and
        // rebuilds it with MainActivity at the bottom.
        albumsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        //add all intents we need to the stack builder
        stackBuilder.addNextIntent(albumsIntent);
        // GetAlbumBlobActivity is added last, so it is the activity shown; Back from it returns to
        // MainActivity.
        stackBuilder.addNextIntent(resultIntent);
        PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(
                        0,
                        PendingIntent.FLAG_CANCEL_CURRENT
                );

        // byName and albumName go to this Album2 overload in that order; NotificationHelper
        // decides how they appear.
        NotificationHelper.showNotification(
                new Album2(serverAlbumID, byName, albumName, 2, 11),
                resultPendingIntent, getApplicationContext());
    }
    /**
     * Uses the same two-activity stack as handleNewAlbumByFollowing. The featured-album
     * notification takes its title from "message" and gets the "photo_id" value. The log line
     * comes before the network check, so a dropped message is still logged.
     */
    private void handleNewFeaturedAlbum(Bundle data) {
        logger.log("new featured album");
        String serverAlbumID = data.getString("album_id");
        String albumPhoto = data.getString("photo_id");
        String albumName = data.getString("album_name");
        String contentTitle = data.getString("message");

        Context context = getApplicationContext();
        logger.log("  album id " + serverAlbumID + "album name " + albumName);
        if (!NetworkUtils.isNetworkAvailable(context)) {
            return;
        }

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        Intent resultIntent = new Intent(context, GetAlbumBlobActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("albumID", serverAlbumID);
        bundle.putString("albumName", albumName);
        // Only this handler adds the "fromPublicAlbumNotification" extra, which marks the launch
        // as coming from a featured-album notification.
        bundle.putBoolean("fromPublicAlbumNotification", true);
        resultIntent.putExtras(bundle);
        Intent albumsIntent = new Intent(context, MainActivity.class);
        albumsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        stackBuilder.addNextIntent(albumsIntent);
        stackBuilder.addNextIntent(resultIntent);
        PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(
                        0,
                        PendingIntent.FLAG_CANCEL_CURRENT
                );
        NotificationHelper.showFeaturedAlbumNotification(contentTitle, albumPhoto, resultPendingIntent, getApplicationContext());

    }

    /**
     * The bundle is not read; each engagement reminder just starts a FollowSuggestionsTask on the
     * AsyncTask thread pool.
     */
    private void handleEngagementReminder(Bundle data) {
        FollowSuggestionsTask followSuggestionsTask = new FollowSuggestionsTask(getApplicationContext());
        followSuggestionsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Stores the server's minimum version under "minVersion", so "42" becomes 42L. A missing
     * "version" leaves the stored value unchanged. A non-numeric one makes Long.valueOf throw
     * NumberFormatException, which this method does not catch.
     */
    private void handleNewMinimumVersion(Bundle data) {
        String version = data.getString("version");
        Long longVersion;
        if (version != null) {
            longVersion = Long.valueOf(version);
            PreferencesUtils.putLong(getApplicationContext(), "minVersion", longVersion);
        }

    }
    /**
     * Ends silently when "email" is null or empty, or when there is no network. A tap opens
     * ProfileActivity for that email with MainActivity beneath it, so Back returns to the main
     * screen.
     */
    private void handleNewFollower(Bundle data) {
        String userName = data.getString("name");
        String email = data.getString("email");

        Context context = getApplicationContext();
        if (StringUtils.isNullOrEmpty(email)) {
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(context)) {
            return;
        }

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        Intent resultIntent = new Intent(context, ProfileActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("email", email);
        resultIntent.putExtras(bundle);
        Intent mainActivity = new Intent(context, MainActivity.class);
        mainActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        stackBuilder.addNextIntent(mainActivity);
        stackBuilder.addNextIntent(resultIntent);
        PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(
                        0,
                        PendingIntent.FLAG_CANCEL_CURRENT
                );
        // This Album2 overload carries the follower's email and name; no album is involved.
        NotificationHelper.showNotification(new Album2(email, userName, 1,10), resultPendingIntent, getApplicationContext());

    }
    /**
     * Posts a plain notification straight through NotificationManager rather than
     * NotificationHelper, using the raw "message" text.
     */
    private void handleShowToUser(Bundle data) {
        String message = data.getString("message");
        Bitmap icon = BitmapFactory.decodeResource(getApplicationContext().getResources(),
                R.drawable.ic_app_icon);

        NotificationManager mNotificationManager =
                (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(getApplicationContext())
                        .setSmallIcon(R.drawable.ic_stat_small_icon)
                        .setContentTitle("HindSites")
                        .setLargeIcon(icon)
                        .setLights(Color.rgb(26,35,126), 1000, 1000)
                        .setContentText(message);
        // BigTextStyle lets a long message expand to its full text instead of being cut to one
        // line.
        NotificationCompat.BigTextStyle bigStyle = new NotificationCompat.BigTextStyle();
        bigStyle.bigText(message);
        bigStyle.setBigContentTitle("HindSites");
        mBuilder.setStyle(bigStyle);
        // The fixed ID 12 means each new show_to_user message replaces the previous one. No
        // content intent is set, so a tap opens nothing.
        mNotificationManager.notify(12, mBuilder.build());
    }

    /**
     * Hands the photo ID to PhotoMetadataTask. execute() queues it on AsyncTask's default serial
     * executor, unlike the thread-pool tasks started elsewhere in this class.
     */
    private void handlePhotoEdited(Bundle data) {
        String photoId = data.getString("photo_id");
        PhotoMetadataTask getPhotoInfoTask
                = new PhotoMetadataTask(
                getApplicationContext(), photoId);
        getPhotoInfoTask.execute();
    }
    /**
     * LikeNotifyTask gets the photo ID plus the liker's email and name from "by_email" and
     * "by_name".
     */
    private void handlePhotoLiked(Bundle data) {
        String photoId = data.getString("photo_id");
        String userEmail = data.getString("by_email");
        String userName = data.getString("by_name");
        LikeNotifyTask likeNotifyTask
                = new LikeNotifyTask(
                getApplicationContext(), photoId, userEmail,
                userName);
        likeNotifyTask.execute();
    }
    private void handlePhotoUnliked(Bundle data) {
        String photoId = data.getString("photo_id");
        String userEmail = data.getString("by_email");
        String userName = data.getString("by_name");

        // PhotoMetadataTask2 receives the photo ID and the unliker's email.
        PhotoMetadataTask2 getPhotoInfoTask
                = new PhotoMetadataTask2(
                getApplicationContext(), photoId, userEmail
        );
        getPhotoInfoTask.execute();
    }

    /**
     * Serves both "photo_commented_on" and "photo_commented_on_reply". The comment text comes from
     * "content" and is passed on with the commenter's email and name.
     */
    private void handlePhotoCommentedOn(Bundle data) {
        String photoId = data.getString("photo_id");
        String userEmail = data.getString("by_email");
        String userName = data.getString("by_name");
        String comment = data.getString("content");
        logger.log(" content " + comment);
        CommentNotifyTask commentNotifyTask
                = new CommentNotifyTask(
                getApplicationContext(), photoId,
                userEmail, userName, comment);
        commentNotifyTask.execute();
    }

    private void handleInvitedToView(Bundle data) {
            String serverAlbumID = data.getString("album_id");
            String viewer = data.getString("by");
            // An invite without an album ID is ignored; the "by" value goes to fetchAlbumInfo as
            // the album's creator.
            if (StringUtils.isNullOrEmpty(serverAlbumID)) {
                return;
            }
            // New invite, go to server and get information associated with this album
            fetchAlbumInfo(serverAlbumID, viewer);
    }

    /**
     * Like the album-edited and added-as-contributor handlers, this drops messages with no album
     * ID and passes the album and the "by" sender to a sync request.
     */
    private void handleContributorsChanged(Bundle data) {
        String serverAlbumID = data.getString("album_id");
        String contributor = data.getString("by");
        if (StringUtils.isNullOrEmpty(serverAlbumID)) {
            return;
        }
        requestContributorsSync(serverAlbumID, contributor);
    }

    private void handleAlbumEdited(Bundle data) {
        String serverAlbumID = data.getString("album_id");
        String contributor = data.getString("by");
        if (StringUtils.isNullOrEmpty(serverAlbumID)) {
            return;
        }
        requestAlbumInfoSync(serverAlbumID, contributor);
    }

    private void handleAddedAsContributor(Bundle data) {
        String serverAlbumID = data.getString("album_id");
        String contributor = data.getString("by");
        if (StringUtils.isNullOrEmpty(serverAlbumID)) {
            return;
        }
        requestAlbumRefreshSync(serverAlbumID, contributor);
    }

    /**
     * Requests the removal sync only for albums stored locally. The early return inside try still
     * runs finally, so the data source is closed on every path.
     */
    private void handleRemovedAsContributor(Bundle data) {
        String serverAlbumID = data.getString("album_id");
        String contributor = data.getString("by");
        if (StringUtils.isNullOrEmpty(serverAlbumID)) {
            return;
        }
        AlbumDataSource albumDataSource = AlbumDataSource.getInstance(getApplicationContext());
        try {
            albumDataSource.open();
            long localAlbumID = albumDataSource.getLocalAlbumIdByServerId(serverAlbumID);
            if (localAlbumID == (-1)) {
                return;
            }
            requestAlbumSyncForRemoval(serverAlbumID, contributor);
        } catch (SQLException e) {
            e.printStackTrace();
            // A database failure is printed and logged, and no removal sync is requested.
            logger.error("Database open failed.");
        } finally {
            albumDataSource.close();
        }
    }

    /**
     * Asks the sync framework for a contributors sync of one album, and does nothing if there is
     * no sync account. If a sync is already active for this account and authority,
     * AlbumContributorsSyncTask does the work in-process instead, but only when a network is
     * available.
     */
    private void requestContributorsSync(String serverAlbumID, String contributor) {
        String authority = getResources().getString(R.string.content_authority);
        Account account = NetworkUtils.getSyncAccount(getApplicationContext());
        if (account == null) {
            return;
        }
        // If a sync is not already running
        if (!ContentResolver.isSyncActive(account, authority)) {
            Bundle bundle = new Bundle();
            bundle.putInt("syncType", 4); // 4 is contributors sync
            bundle.putString("serverAlbumID", serverAlbumID);
            bundle.putString("by", contributor);
            // SYNC_EXTRAS_MANUAL makes the requested sync ignore backoff and the user's sync
            // settings.
            bundle.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
            bundle.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true); // Run now
            // These extras reach the sync adapter together with the request.
            ContentResolver.requestSync(account, authority, bundle);
        } else {
            logger.debug("Sync is already running");
            if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                AlbumContributorsSyncTask albumContributorsSyncTask = new AlbumContributorsSyncTask(
                        getApplicationContext(), serverAlbumID, contributor);
                albumContributorsSyncTask.execute();
            }
        }
    }
    /**
     * Same pattern as requestContributorsSync, with syncType 3 and an AlbumInfoSyncTask fallback.
     */
    private void requestAlbumInfoSync(String serverAlbumID, String contributor) {
        String authority = getResources().getString(R.string.content_authority);
        Account account = NetworkUtils.getSyncAccount(getApplicationContext());
        if (account == null) {
            return;
        }
        // If a sync is not already running
        if (!ContentResolver.isSyncActive(account, authority)) {
            Bundle bundle = new Bundle();
            bundle.putInt("syncType", 3); // 3 is album info sync
            bundle.putString("serverAlbumID", serverAlbumID);
            bundle.putString("by", contributor);
            bundle.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
            bundle.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true); // Run now
            ContentResolver.requestSync(account, authority, bundle);
        } else {
            logger.debug("Sync is already running");
            if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                AlbumInfoSyncTask albumInfoSyncTask = new AlbumInfoSyncTask(
                        getApplicationContext(), serverAlbumID, contributor);
                albumInfoSyncTask.execute();
            }
        }
    }

    /**
     * Same pattern with syncType 9. The fallback calls AlbumContributorsSync.run() directly, so it
     * runs synchronously on the calling thread, before the caller's finally closes
     * AlbumDataSource.
     */
    private void requestAlbumSyncForRemoval(String serverAlbumID, String contributor) {
        String authority = getResources().getString(R.string.content_authority);
        Account account = NetworkUtils.getSyncAccount(getApplicationContext());
        if (account == null) {
            return;
        }
        // If a sync is not already running
        if (!ContentResolver.isSyncActive(account, authority)) {
            Bundle bundle = new Bundle();
            bundle.putInt("syncType", 9); // 9 is remove sync
            bundle.putString("serverAlbumID", serverAlbumID);
            bundle.putString("by", contributor);
            bundle.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
            bundle.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true); // Run now
            ContentResolver.requestSync(account, authority, bundle);
        } else {
            logger.debug("Sync is already running");
            if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                AlbumContributorsSync albumContributorsSync = new AlbumContributorsSync(
                        getApplicationContext(), serverAlbumID, contributor);
                albumContributorsSync.run();
            }
        }
    }

    /**
     * Unlike the other sync requests, this one sends no "by" value, does not check album_id for
     * null, and has no fallback. If a sync is already active, the message is only logged.
     */
    private void handleAlbumPhotosAdded(Bundle data) {
        String authority = getResources().getString(R.string.content_authority);
        Account account = NetworkUtils.getSyncAccount(getApplicationContext());
        if (account == null) {
            return;
        }
        // If a sync is not already running
        if (!ContentResolver.isSyncActive(account, authority)) {
            Bundle bundle = new Bundle();
            String serverAlbumID = data.getString("album_id");
            bundle.putInt("syncType", 8);
            bundle.putString("serverAlbumID", serverAlbumID);
            bundle.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
            bundle.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true); // Run now
            ContentResolver.requestSync(account, authority, bundle);
        } else {
            logger.debug("Sync is already running");
        }

    }
    /**
     * Same pattern with syncType 6 and an AlbumRefreshTask fallback; reached when this user is
     * added as a contributor.
     */
    private void requestAlbumRefreshSync(String serverAlbumID, String contributor) {
        String authority = getResources().getString(R.string.content_authority);
        Account account = NetworkUtils.getSyncAccount(getApplicationContext());
        if (account == null) {
            return;
        }
        // If a sync is not already running
        if (!ContentResolver.isSyncActive(account, authority)) {
            Bundle bundle = new Bundle();
            bundle.putInt("syncType", 6); // 6 is album refresh sync
            bundle.putString("serverAlbumID", serverAlbumID);
            bundle.putString("by", contributor);
            bundle.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
            bundle.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true); // Run now
            ContentResolver.requestSync(account, authority, bundle);
        } else {
            logger.debug("Sync is already running");
            if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                AlbumRefreshTask albumRefreshTask = new AlbumRefreshTask(
                        getApplicationContext(), serverAlbumID, contributor);
                albumRefreshTask.execute();
            }
        }
    }

    /**
     * Without a network the invite is dropped. Otherwise AlbumInfoTask fetches the album's
     * details, with the sender passed as creator.
     */
    private void fetchAlbumInfo(String serverAlbumID, String creator) {
        if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            return;
        }
        AlbumInfoTask albumInfoTask = new AlbumInfoTask(getApplicationContext(), serverAlbumID, creator);
        albumInfoTask.execute();
    }
}
