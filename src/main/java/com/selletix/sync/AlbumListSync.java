package com.selletix.sync;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;

import com.selletix.db.Album;
import com.selletix.db.Album2;
import com.selletix.db.AlbumDataSource;
import com.selletix.db.Contact;
import com.selletix.db.Photo;
import com.selletix.db.SyncCounters;
import com.selletix.hindsites.MainActivity;
import com.selletix.tasks.LikePhotoTask;
import com.selletix.tasks.UnlikePhotoTask;
import com.selletix.ui.custom_components.SyncListener;
import com.selletix.utils.FileUtils;
import com.selletix.utils.HindSitesLogger;
import com.selletix.utils.NetworkUtils;
import com.selletix.utils.NotificationHelper;
import com.selletix.utils.StringUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

/**
 * This runnable is the thread that syncs up all the local user albums with the
 * remote user albums.
 */
public class AlbumListSync {

    /**
     * The standard Android context.
     */
    private final Context context;

    private final HindSitesLogger logger = new HindSitesLogger(this.getClass().toString());
    /**
     * The list of albums the user has locally. This is passed in to this class.
     */
    private final List<Album> localAlbums;

    /**
     * The list of albums the user has on the server. This is passed in to this class.
     */
    private final List<com.selletix.restful.model.Album> serverAlbums;

    /**
     * Need a ContentProviderClient to ensure DB modifications are picked up by
     * adapters.
     *
     * @see #syncAlbums()
     */
    private final ContentProviderClient provider;

    /**
     * The lists are stored as given. syncAlbums() empties each new server album's contributor list
     * while inserting contributors, so callers should not reuse serverAlbums afterwards.
     */
    public AlbumListSync (Context context, ContentProviderClient provider,
                          List<com.selletix.restful.model.Album> serverAlbums,
                          List<Album> localAlbums) {

        this.context = context;
        this.provider = provider;
        this.serverAlbums = serverAlbums;
        this.localAlbums = localAlbums;
    }

    /***
     * This method syncs up all the local albums and make sure they are exactly the same as the ones
     * on the server. This happens in a series of iterations and checks.
     */
    public void syncAlbums() {
        /*
         * These maps are used to quickly Retrieve Album objects using a key. It avoids us looping over the
         * list multiple times.
         */
        //key = server album id, value = Album (server)
        HashMap<String, com.selletix.restful.model.Album> serverAlbumsMap = new HashMap<>();
        //server album ids of the server albums
        List<String> serverIdsNotYetAdded = new ArrayList<>();
        //key = server album id, value = Album (local)
        HashMap<String, Album> localAlbumsMap = new HashMap<>();
        //server album ids of the local albums
        List<String> localIdsNotYetMatched = new ArrayList<>();


        /**
         *  Here we fill the above hashmaps with the server objects from the response. And we Only
         * add the local albums that have server ids (this means they are on the server).
         */
        for(Album album: localAlbums) {
            // Only albums that already carry a server id are matched here. Albums that exist only
            // on the device are picked up later from getAlbumsNotViewer() and sent to syncAlbum()
            // to be created on the server.
            if(album.getServerAlbumId() != null) {
                localAlbumsMap.put(album.getServerAlbumId(), album);
                localIdsNotYetMatched.add(album.getServerAlbumId());
            }
        }

        for(com.selletix.restful.model.Album serverAlbum: serverAlbums) {
            // If two server albums share a key, the map keeps the last one but the id list keeps
            // both entries.
            serverAlbumsMap.put(serverAlbum.getKey(), serverAlbum);
            serverIdsNotYetAdded.add(serverAlbum.getKey());
        }
        //This is to maintain a list of current server Ids with doing any changes
        List<String> serverIdsCopy = new ArrayList(serverIdsNotYetAdded);
        // Step 1 of four, in order: add server albums missing locally, refresh matched albums,
        // drop the user from albums gone from the server, then push local changes. Each step opens
        // and closes the data source itself.
        AlbumDataSource albumDS = AlbumDataSource.getInstance(context);
        /**
         * This loop deals with albums that are on server that are not local on the client.
         */
        serverIdsNotYetAdded.removeAll(localIdsNotYetMatched);
        // After the removeAll above, only server ids with no match in the passed-in local list
        // remain.
        if(serverIdsNotYetAdded.size()>0) {
            try {
                //opens database
                albumDS.open();

                while (!serverIdsNotYetAdded.isEmpty()) {
                    //getting next server Id. where we are going to we have an album id to locate
                    //that same album we are looking for locally.
                    String id = serverIdsNotYetAdded.remove(0);
                    com.selletix.restful.model.Album serverAlbum = serverAlbumsMap.get(id);
                    List<com.selletix.restful.model.User> contributorsList = serverAlbum.getContributors();

                    // The database is checked again because the passed-in list may not hold every
                    // album row. -1 means no local row exists for this server id.
                    long localAlbumId = albumDS.getLocalAlbumIdByServerId(serverAlbum.getKey());

                    if (localAlbumId == -1) {
                        try {
                            // There is one transaction per new album. setTransactionSuccessful()
                            // is the last step, so any exception inside rolls back only this album
                            // and the loop moves on to the next id.
                            albumDS.beginTransaction();
                            int isPublic = 0;
                            if (serverAlbum.isPublic()) {
                                isPublic = 1;
                            }
                            // New albums from the server are stored with owner id -1.
                            long ownerId = -1;
                            //Inserting a new Album basically each new album we add locally.
                            long addedLocalAlbumId = albumDS.insertAlbum(
                                    serverAlbum.getName(),       //album_name
                                    serverAlbum.getDescription(),//album_desc
                                    serverAlbum.getCoverPhoto(), //server cover photo
                                    serverAlbum.getKey(),        //server_album_id
                                    ownerId,
                                    albumDS.getRoleId("user"),
                                    0,
                                    isPublic);
                            /**
                             * Each contributor gets added to ALBUM_USER table
                             */
                            while (!contributorsList.isEmpty()) {
                                String profilePhotoUrl;
                                // Taking from the front drains the server model's contributor
                                // list, so it is empty once this loop ends.
                                com.selletix.restful.model.User contributor = contributorsList.remove(0);
                                //The contributor is new so we need to create album user
                                if (!albumDS.isGoogleUserPresent(contributor.getEmail()))
                                { // the user doesnt exist locally on device so we must add it.
                                    long localId;
                                    if(!StringUtils.isNullOrEmpty(contributor.getThumbnailUrl()))
                                    {
                                        profilePhotoUrl  = contributor.getThumbnailUrl();
                                    }else
                                    {
                                        // This uses the first character of the contributor's name.
                                        // A missing or empty name gives an avatar without a letter.
                                        profilePhotoUrl = FileUtils.createTextAvatarPath(StringUtils.isNullOrEmpty(contributor.getName()) ? "" : contributor.getName().substring(0,1).substring(0, 1), context);
                                    }
                                    localId = albumDS.insertUser(contributor.getName(), contributor.getEmail(),
                                            profilePhotoUrl,
                                            "", 1,
                                            0);

                                    albumDS.insertAlbumUser(localId,
                                            addedLocalAlbumId,  //to associate each user with a local ALbum
                                            contributor.isActive());
                                }
                                else {  //The contributor already has a user entry in our DB.
                                    long localId = albumDS.getUserByGoogleId(contributor.getEmail()).getId();
                                    albumDS.insertAlbumUser(localId,
                                                            addedLocalAlbumId,
                                                            contributor.isActive());
                                }
                            }

                            //Records the server admin for the new album
                            Contact serverAdmin = albumDS.getUserByGoogleId(serverAlbum.getAdmin().getEmail());
                            // The admin is looked up after the contributors are inserted, so an
                            // admin who is also a contributor is found. If no contact is found,
                            // -1 is stored as the admin id.
                            albumDS.setAlbumAdmin(addedLocalAlbumId, serverAdmin != null ? serverAdmin.getId() : -1);

                            String currentEmail = albumDS.getSelfEmail();
                            // A contact's subtitle is compared with the device account's email to
                            // detect that this user is the admin.
                            if (serverAdmin != null && serverAdmin.getSubtitle().equals(currentEmail)) {
                                albumDS.setUserRole(addedLocalAlbumId, albumDS.getRoleId("admin"));
                            }
                            //showing notification for the new album invite.
                            if(!StringUtils.isNullOrEmpty(serverAlbum.getName())) {
                                Album2 notifierAlbum = new Album2(addedLocalAlbumId, null, 1, 1);
                                Intent notifyIntent = new Intent(context, MainActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("fromNotification", true);
                                notifyIntent.putExtras(bundle);
                                // Every notification here uses request code 0 with the same
                                // intent. Android therefore treats them as one PendingIntent.
                                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                                NotificationHelper.showNotification(notifierAlbum, pendingIntent, context);
                            }
                            // Notifying my_albums lets observers of that URI reload the album
                            // list.
                            Uri uri = Uri.withAppendedPath(HindSitesContentProvider.CONTENT_URI, "my_albums");
                            context.getContentResolver().notifyChange(uri, null, false);
                            albumDS.setTransactionSuccessful();
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // This always ends the transaction. It commits only if
                            // setTransactionSuccessful() was reached.
                            albumDS.endTransaction();
                        }
                    } else { //this covers albums that are returned from server, but exist locally. Revisit this.
                        // This album is present locally but was not in the passed-in list. A
                        // viewer or ex_user gets its user role reset, and a viewer also loses the
                        // album's local photos.
                        Album currentAlbum = albumDS.getAlbum(localAlbumId);
                        if ((currentAlbum.getUserRole() == albumDS.getRoleId("viewer"))
                                || (currentAlbum.getUserRole() == albumDS.getRoleId("ex_user"))) {
                       //A former viewer's local photos of the album are removed
                            if (currentAlbum.getUserRole() == albumDS.getRoleId("viewer")) {
                                albumDS.deletePhotosByAlbum(localAlbumId);
                            }
                            albumDS.setUserRole(localAlbumId, albumDS.getRoleId("user"));
                        }
                    }
                }
            }catch (Exception e)
            {
                e.printStackTrace();
                // An exception outside the per-album transaction stops processing of the remaining
                // server ids.
                logger.error("Error in Database open 26555: ");
            }finally {
                albumDS.close();
            }
        }

        //This updates all local albums admin, and number of viewers on local with server.
        AlbumDataSource albumDataSource = AlbumDataSource.getInstance(context);
        try{
            albumDataSource.open();
            // localIdsNotYetMatched still holds every local server id at this point. Ids with no
            // server album are skipped here and handled in the next step.
            for (String localAlbumId : localIdsNotYetMatched) {
                com.selletix.restful.model.Album serverAlbum = serverAlbumsMap.get(localAlbumId);
                if(serverAlbum != null) {
                    Album localAlbum = localAlbumsMap.get(localAlbumId);
                    if(localAlbum != null) {
                        logger.info(" number of viewers " + serverAlbum.getNumberOfViewers());
                        localAlbum.setNumberOfViewers(serverAlbum.getNumberOfViewers());
                        //The admin is found by email
                        Contact serverAdmin = albumDataSource.getUserByGoogleId(serverAlbum.getAdmin().getEmail());

                        if(serverAdmin != null) {
                            localAlbum.setAdminId(serverAdmin.getId());
                            //compare email, if email matches with admin email then set role as admin
                            String currentEmail = albumDataSource.getSelfEmail();
                            if (serverAdmin.getSubtitle().equals(currentEmail)) {
                                localAlbum.setUserRole(albumDataSource.getRoleId("admin"));
                            }
                        }
                        else {
                            // If the admin has no local contact, -1 is stored as the admin id.
                            localAlbum.setAdminId(-1);
                        }
                        // Flags equal to 0 take the server value. A flag equal to 1 keeps the
                        // local edit, which runMediaTasks() later pushes to the server.
                        if ((localAlbum.getLocallyModifiedAlbumName() == 0)) {
                            localAlbum.setAlbumName(serverAlbum.getName());
                        }
                        if ((localAlbum.getLocallyModifiedDescription() == 0)) {
                            localAlbum.setDescription(serverAlbum.getDescription());
                        }
                        if (localAlbum.getLocallyModifiedCoverPhoto() == 0) {
                            localAlbum.setCover(serverAlbum.getCoverPhoto());
                        }
                        if (serverAlbum.isPublic()) {
                            localAlbum.setIsPublic(1);
                        }
                        else {
                            localAlbum.setIsPublic(0);
                        }
                        /**
                         * Updating local albums to match same content on server albums.
                         */
                        long albumId = albumDataSource.getLocalAlbumIdByServerId(localAlbumId);
                        // The row is looked up again by server id. If it is missing (-1), the
                        // in-memory changes are discarded.
                        if(albumId!=-1) {
                            albumDataSource.updateAlbum(albumId, localAlbum.getAlbumName(), localAlbum.getDescription(), localAlbum.getCover(),
                                    localAlbum.getAdminId(), localAlbum.getNumberOfViewers(), localAlbum.getUserRole(), localAlbum.getIsPublic());
                        }

                    }
                }
            }

        }catch(Exception e)
        {
            e.printStackTrace();
        }finally {
            albumDataSource.close();
        }

        /**
         * This deals with albums that exist locally, but the user has been disassociated from them.
         * We need to remove the user from the album.
         */
        //removing server ids that are accounted for.
        //The result is going to be a list of IDs for albums in which the user is no longer active.
        //call query to find the ID of the current user then disassociate local albums with current users' ID's from the list above.
        localIdsNotYetMatched.removeAll(new ArrayList<>(serverIdsCopy));

        // localIdsNotYetMatched now holds only local server ids missing from the server response,
        // meaning albums the user no longer belongs to.
        AlbumDataSource ds = AlbumDataSource.getInstance(context);

        try {
            ds.open();
            String currentEmail = ds.getSelfEmail();
            if(localIdsNotYetMatched.size()>0) {
                for (String unMatchedAlbumIds : localIdsNotYetMatched) {
                    // Every id in the list came from localAlbumsMap, so this lookup always finds
                    // an album.
                    Album localAlbum = localAlbumsMap.get(unMatchedAlbumIds);
                    long albumId = localAlbum.getAlbumId();
                    // The device account must have a local contact, otherwise getId() fails and
                    // the catch ends this step for all remaining albums.
                    long contactId = ds.getUserByGoogleId(currentEmail).getId();
                    // Only albums for which isAlbumUserActive() holds are changed and announced.
                    // Others are left as they are.
                    if (ds.isAlbumUserActive(albumId, contactId)) {
                        ds.setUserRole(albumId, ds.getRoleId("ex_user"));
                        ds.deactivateAlbumUser(contactId, albumId);
                        // The last argument is 2 here and 1 for new-album notifications.
                        // AlbumContributorsSync also uses 2 when the user is removed.
                        Album2 notifierAlbum = new Album2(albumId, null, 1, 2);
                        Intent notifyIntent = new Intent(context, MainActivity.class);

                        Bundle bundle = new Bundle();
                        bundle.putBoolean("fromNotification", true);
                        notifyIntent.putExtras(bundle);
                        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                        NotificationHelper.showNotification(notifierAlbum, pendingIntent, context);
                    }

                }
            }
        }catch(Exception e)
        {
            e.printStackTrace();
        }finally{
            ds.close();
        }

        /**
         * This is where we are passing albums for further syncing. The diff/syncs.
         */
        List<Album> localAlbumsFromDB = null;
        AlbumDataSource datasoure = AlbumDataSource.getInstance(context);

        try {
            datasoure.open();
            // The list is re-read after the steps above so that albums inserted in step 1 are
            // included. If the read fails, the list stays null and nothing is pushed.
            localAlbumsFromDB = datasoure.getAlbumsNotViewer();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            datasoure.close();
        }

        if (localAlbumsFromDB != null) {
            for (Album localAlbum : localAlbumsFromDB) {
                /**
                 * The server id null means we are just adding our albums.
                 */
                if(localAlbum.getServerAlbumId() == null) {
                    // lct 0 is passed because an album without a server id has no server change
                    // time.
                    syncAlbum(localAlbum.getAlbumId(), null, true, 0);
                }
                //local album already exists on server
                else{
                    String serverId = localAlbum.getServerAlbumId();
                    //serverId is always unique, so we loook for it in the hashmap
                    if(serverAlbumsMap.containsKey(serverId)) {
                        com.selletix.restful.model.Album serverAlbum = serverAlbumsMap.get(serverId);
                        //always update by lct.
                        syncAlbum(localAlbum.getAlbumId(), null, true, serverAlbum.getLastChangeTime());
                    }
                }
            }
        }

    }

    /**
     * This is where we launch the process for syncing local albums to server. There are sync to
     * server methods in most of these tasks.
     *
     * @param albumId  The albums id.
     * @param serverId The albums server id, used when the albums id is not given.
     * @param hasId    Whether or not the albums id is given.
     * @param lct      The albums last change time. This should be used when updating to
     *                 send to the server so we only affect this version of the  album.
     */
    private void syncAlbum(long albumId, String serverId,
                           boolean hasId, long lct) {
        AlbumDataSource ds = AlbumDataSource.getInstance(context);
        String id;

        try {
            ds.open();

            // Every caller in this class passes hasId true, so this branch is not reached from
            // here.
            if(!hasId) {
                albumId = ds.getLocalAlbumIdByServerId(serverId);
                id = serverId;
            }
            else {
                // The value from getServerAlbumId() is used as the server album id for all tasks
                // below. An empty value sends the album down the create path.
                id = ds.getServerAlbumId(albumId);
            }


            // An album not yet on the server is only created in this pass. Edits, deletes and
            // uploads wait until a later pass, when a server id exists.
            if(StringUtils.isNullOrEmpty(id)) {
                JSONArray contributorEmails = new JSONArray();
                List<SyncCounters> activeContacts = ds.getActiveAlbumUsers(albumId);
                for(SyncCounters c : activeContacts) {
                    // Each active album user's Google id (an email) is collected into the array
                    // handed to AlbumCreateTask.
                    Contact contact = ds.getUser(c.getLastSyncTime());
                    String googleId = contact.getSubtitle();

                    contributorEmails.put(googleId);
                }
                /**
                 * creating album process, we need to have an actual album on the server before we can add media to it.
                 * We return the new server album_id since initially the local albums don't have a server album_id.
                 *
                 */

                AlbumCreateTask task = new AlbumCreateTask(context, albumId, contributorEmails, provider);
                task.execute();


            } else {
                // Order: album edits, photo deletes, location patches, uploads (only when online),
                // then like/unlike.
                runMediaTasks(context, albumId, id);
                List<Photo> photosToDelete = ds.getRemoteModifiedCaptionOrDescriptionPhotos(albumId, provider);
                runPhotoDeleteTasks(context, photosToDelete);
                List<Photo> photosToSave = ds.getRemoteModifiedLatLngPhotos(albumId, provider);
                runPhotoSaveTasks(context, photosToSave);
                if(NetworkUtils.isNetworkAvailable(context)) {
                    List<Photo> photosToUpload = ds.getRemoteUnsyncedPhotos(albumId, provider);
                    startUserTasks(context, id, photosToUpload, albumId);
                }
                runAlbumTasks(context, albumId);

                long localLct = ds.getLastChangedTime(albumId);

                // A full AlbumSync runs only when the local and server change times differ.
                if(localLct != lct) {
                    NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    SyncListener sl = new SyncListener();
                    sl.setSuccessful(true);
                    AlbumSync as = new AlbumSync(context, id, albumId, nm, 1, sl);
                    as.sync();
                    //Only if things are good do we update the lct for this album/
                    //If we updat eit over failure then we are inconsistent.
                    if(sl.isSuccessful()) {
                        // Because the server lct is stored only after success, a failed sync
                        // leaves the values different, and the next pass retries.
                        ds.setLastChangedTime(albumId, lct);
                    }
                    else {
                        logger.info("Something wasnt synced properly lct wasnt set.. 2839283719");
                    }
                }
            }

        } catch (SQLException e) {
            e.printStackTrace();
            // Only SQLException is caught. Other exceptions propagate out of syncAlbums() and skip
            // the remaining albums, though close() still runs.
            logger.error("Unable to open database :17654");
        } finally {
            ds.close();
        }
    }

    /**
     * Used by the syncAlbum method.
     * @param c
     * @param photos
     */
    private void runPhotoSaveTasks(Context c, List<Photo> photos) {
        for (Photo photo : photos) {
            new PatchPhotoLatLngTask(c, photo).syncToServer();
        }
    }

    /**
     * Used by the syncAlbum method.
     * @param c
     * @param photos
     */
    private void runPhotoDeleteTasks(Context c, List<Photo> photos) {
        for(Photo p : photos) {
            new PatchPhotoTask(c, p).syncToServer();
        }
    }


    /**
     * This method launches tasks that deal with the album itself and not effecting a photo such
     * as adding a like.
     * @param c
     * @param albumId
     */
    private void runAlbumTasks(Context c, long albumId) {
        AlbumDataSource ds = AlbumDataSource.getInstance(c);

        try {
            ds.open();
            List<Photo> likes = ds.getRemoteModifiedLikePhotos(albumId, provider);
            for(Photo photo : likes) {
                // A share count of 1 queues a like and any other value queues an unlike.
                // SERIAL_EXECUTOR runs these one at a time in queue order.
                if(photo.getShareCount() == 1) {
                    LikePhotoTask task = new LikePhotoTask(c, photo.getOwnerId(), photo.getCaption(), true);
                    task.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
                }
                else {
                    UnlikePhotoTask task = new UnlikePhotoTask(c, photo.getOwnerId(), photo.getCaption(), true);
                    task.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            ds.close();
        }
    }

    /**
     * This method sends off tasks used to alter information directly at the album table level.
     * @param context
     * @param albumId
     * @param id
     */
    private void runMediaTasks(Context context, long albumId, String id) {
        AlbumDataSource ds = AlbumDataSource.getInstance(context);

        try {
            ds.open();
            Album album = ds.getAlbum(albumId);

            // When both the name and the description changed, one combined task is sent. Otherwise
            // only the single changed field goes. The cover photo is checked independently.
            if( (album.getLocallyModifiedAlbumName() == 1) && (album.getLocallyModifiedDescription() == 1)  ) {
                new EditAlbumNameAndDescriptionTask( context, album.getAlbumId(),  album.getAlbumName(), album.getDescription(), id ).syncToServer();
            }
            else if(album.getLocallyModifiedDescription() == 1) {
                new EditAlbumDescriptionTask(context, album.getAlbumId(), album.getDescription(), id).syncToServer();
            }
            else if(album.getLocallyModifiedAlbumName() == 1) {
                new EditAlbumNameTask(context, album.getAlbumId(), album.getAlbumName(), id).syncToServer();
            }

            if(album.getLocallyModifiedCoverPhoto() == 1) {
                new CoverPhotoEditTask(context, album.getAlbumId(), album.getCover(), id).execute();
            }

        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            ds.close();
        }
    }

    /**
     * This method starts up the uploading process for the give photos to the specified album.
     * @param context
     * @param albumId
     * @param photos
     */
    private void startUserTasks(Context context, String albumId, List<Photo> photos, long localAlbumId) {
        AlbumDataSource ds = AlbumDataSource.getInstance(context);
        boolean exists = false;

        try {
            ds.open();
            // If the database cannot be opened, exists stays false and photos upload without
            // place-name resolution.
            exists = ds.isAutoCaptionEnabled(localAlbumId);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            ds.close();
        }


        for (Photo photo : photos) {
            // The place name is resolved before the upload only for albums that
            // isAutoCaptionEnabled() reports.
            if(exists) {
                PlaceNameResolver placeResolver = new PlaceNameResolver(context, photo);
                placeResolver.resolveLocationName();
            }
            // albumId here is the server id string. localAlbumId is the local row id.
            PhotoUploadTask task = new PhotoUploadTask(context, photo, albumId);
            task.uploadPhoto();
        }
    }
}
