/*
 * Sync adapter that turns each system sync request into one of the app's sync tasks. onPerformSync
 * reads an integer syncType from the request bundle and checks the external-storage write
 * permission. It then dispatches to album create-or-pull, a full sync, pulls of album info,
 * contributors or content, an album refresh, or posting photos to Facebook. The provider client of
 * the current sync is kept in a field so that syncAll and syncAlbum can pass it to the tasks that
 * need it.
 */
package com.selletix.sync;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.selletix.db.AlbumDataSource;
import com.selletix.db.ContactInfo;
import com.selletix.db.Photo;
import com.selletix.db.SyncCounters;
import com.selletix.tasks.FacebookShare;
import com.selletix.utils.HindSitesLogger;
import com.selletix.utils.StringUtils;

import java.sql.SQLException;
import java.util.List;

import org.json.JSONArray;

public class HindSitesSyncAdapter extends AbstractThreadedSyncAdapter {

    /**
     * Set at the start of each onPerformSync, so it refers to the sync in progress.
     */
    private ContentProviderClient contentProviderClient;
    private HindSitesLogger logger;

    public HindSitesSyncAdapter(Context context, boolean autoInitialize) {
        super(context, autoInitialize);
    }

    @Override
    public void onPerformSync(Account account, Bundle bundle, String authority, ContentProviderClient provider,
                              SyncResult syncResult) {
        // The logger field stays null until the first sync creates it.
        logger = new HindSitesLogger(getClass().toString());
        logger.debug("Account:" + account.toString() + "Provider:" + provider.toString());
        contentProviderClient = provider;
        // Bundle.getInt returns 0 when syncType is absent, which falls to the default branch and
        // runs a full sync.
        int syncType = bundle.getInt("syncType");
        int permissionCheck = ContextCompat.checkSelfPermission(getContext(),
                "android.permission.WRITE_EXTERNAL_STORAGE");
        // checkSelfPermission returns 0 for PERMISSION_GRANTED; without the permission, the
        // request ends with no work and nothing recorded in syncResult.
        if (permissionCheck == 0) {
            logger.debug("Performing Sync : call received from " + syncType);
            long localAlbumId;

            String serverAlbumId, sharedBy;
            switch (syncType) {
                case 1:
                    localAlbumId = bundle.getLong("localAlbumID");
                    // Type 1 carries a local album id, and syncAlbum looks up the server id.
                    syncAlbum(localAlbumId, null, true);
                    break;

                case 2:
                    syncAll();
                    break;

                case 3:
                    serverAlbumId = bundle.getString("serverAlbumID");
                    sharedBy = bundle.getString("by");
                    pullAlbumInfo(serverAlbumId, sharedBy);
                    break;

                case 4:
                    serverAlbumId = bundle.getString("serverAlbumID");
                    sharedBy = bundle.getString("by");
                    pullAlbumContributors(serverAlbumId, sharedBy);
                    break;

                case 5:
                    // Values are read but no sync is started for this type
                    serverAlbumId = bundle.getString("serverAlbumID");
                    sharedBy = bundle.getString("by");
                    break;

                case 6:
                    serverAlbumId = bundle.getString("serverAlbumID");
                    sharedBy = bundle.getString("by");
                    refreshAlbum(serverAlbumId, sharedBy);
                    break;

                case 7:
                    logger.debug("in facebook if");
                    localAlbumId = bundle.getLong("localAlbumID");
                    syncPhotos(localAlbumId);
                    break;

                case 8:
                    serverAlbumId = bundle.getString("serverAlbumID");
                    // Type 8 carries only a server id; syncAlbum replaces the 0 local id with the
                    // result of its lookup.
                    syncAlbum(0, serverAlbumId, false);
                    break;

                case 9:
                    serverAlbumId = bundle.getString("serverAlbumID");
                    sharedBy = bundle.getString("by");
                    syncAlbumContent(serverAlbumId, sharedBy);
                    break;

                default:
                    syncAll();
                    logger.info("syncforall " + syncType);
            }
        }
    }

    /**
     * Shares each photo still marked for posting in the album to Facebook, one FacebookShare per
     * photo; the SDK is initialised first so that AccessToken can be built.
     */
    private void syncPhotos(long localAlbumId) {
        FacebookSdk.sdkInitialize(getContext());
        AlbumDataSource dataSource = AlbumDataSource.getInstance(getContext());

        try {
            dataSource.open();

            List<Photo> list = dataSource.getPhotosToBePosted(localAlbumId);
            logger.debug("photo list :" + list.size());
            AccessToken accessToken;
            String userName, userId, exp;

            FacebookShare facebookShare;
            for (Photo photo : list) {
                logger.info("photo S3 Path in loop :" + photo.getLocation());
                // The Facebook self record is read again for every photo; its name, email and
                // phone fields fill the first three AccessToken constructor arguments, and the
                // rest are null.
                ContactInfo contactInfo = dataSource.getFacebookSelf();
                userName = contactInfo.getName();
                userId = contactInfo.getEmail();
                exp = contactInfo.getPhone();

                accessToken = new AccessToken(userName, userId, exp, null, null, null,
                        null, null);
                logger.debug("access token : " + userName);
                facebookShare = new FacebookShare(getContext(), localAlbumId, accessToken, photo);
                facebookShare.shareToFacebook();

            }


        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            dataSource.close();
        }

    }

    private void pullAlbumInfo(String serverAlbumId, String sharedBy) {
        new AlbumInfoSyncTask(getContext(), serverAlbumId, sharedBy).execute();
    }


    private void syncAlbumContent(String serverAlbumId, String sharedBy) {
        // Unlike the other pulls, this runs AlbumContributorsSync through run() rather than a
        // task's execute().
        new AlbumContributorsSync(getContext(), serverAlbumId, sharedBy).run();

    }

    private void pullAlbumContributors(String serverAlbumId, String sharedBy) {
        new AlbumContributorsSyncTask(getContext(), serverAlbumId, sharedBy).execute();
    }

    private void syncAll() {
        // Full sync across albums, handed the provider client of the current sync.
        new MyAlbumsSync(getContext(), contentProviderClient).run();
    }


    private void refreshAlbum(String serverAlbumId, String sharedBy) {
        new AlbumRefreshTask(getContext(), serverAlbumId, sharedBy).execute();
    }

    private void syncAlbum(long localAlbumId, String serverAlbumId, boolean onceCreated) {
        AlbumDataSource dataSource = AlbumDataSource.getInstance(getContext());

        try {
            dataSource.open();
            // With onceCreated the local id is given and the server id is read through
            // getServerAlbumId. Without it, the server id is given and mapped to a local id.
            if (!onceCreated) {
                logger.info("serverAlbumID : " + serverAlbumId);
                localAlbumId = dataSource.getLocalAlbumIdByServerId(serverAlbumId);
            } else {
                serverAlbumId = dataSource.getServerAlbumId(localAlbumId);
            }
            // An empty or null server id means the album was never uploaded, so it is created on
            // the server with its active local users as contributors; otherwise its server state
            // is pulled with AlbumInfoSync.
            if (StringUtils.isNullOrEmpty(serverAlbumId)) {
                List<SyncCounters> userMap = dataSource.getActiveAlbumUsers(localAlbumId);
                JSONArray contributors = new JSONArray();
                for (SyncCounters aUserMap : userMap) {
                    // The getLastSyncTime value is passed to getUser as the user id, and the
                    // contact subtitle becomes the contributor entry.
                    contributors.put(dataSource.getUser(aUserMap.getLastSyncTime()).getSubtitle());
                }
                new AlbumCreateTask(getContext(), localAlbumId, contributors, contentProviderClient).execute();
            } else {
                new AlbumInfoSync(getContext(), contentProviderClient, localAlbumId).run();
            }
        } catch (SQLException e) {
            e.printStackTrace();
            logger.error("Unable to open database :17654");
        } finally {
            dataSource.close();
        }
    }
}
