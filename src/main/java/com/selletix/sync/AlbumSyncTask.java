/*
 * Reconciles one album between its server copy and its local database copy, then pushes the
 * album's pending local changes. syncToServer picks a branch from which copies are present. With
 * only the server copy, it inserts the album with its contributors and admin. With both, it
 * updates the local fields the user hasn't edited. With only the local copy, it marks the current
 * user as having left. The first two branches then call syncAlbumRecords, which runs album edits,
 * photo patches, uploads and likes through the other sync tasks before running AlbumSync. Most
 * steps open AlbumDataSource and close it in a finally block.
 */
package com.selletix.sync;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;

import com.selletix.db.AlbumDataSource;
import com.selletix.db.Album2;
import com.selletix.db.Contact;
import com.selletix.db.Photo;
import com.selletix.hindsites.MainActivity;
import com.selletix.restful.model.Album;
import com.selletix.restful.model.User;
import com.selletix.tasks.LikePhotoTask;
import com.selletix.tasks.UnlikePhotoTask;
import com.selletix.ui.custom_components.SyncListener;
import com.selletix.utils.FileUtils;
import com.selletix.utils.HindSitesLogger;
import com.selletix.utils.NetworkUtils;
import com.selletix.utils.NotificationHelper;
import com.selletix.utils.StringUtils;

import java.sql.SQLException;
import java.util.List;

public class AlbumSyncTask extends BaseSyncTask{

    private final Context context;
    /**
     * Passed through to the AlbumDataSource photo queries in syncAlbumRecords and
     * uploadPendingPhotos.
     */
    private final ContentProviderClient provider;
    /**
     * Server copy of the album. Which of album and localAlbum is null decides the branch taken in
     * syncToServer.
     */
    private final Album album;
    /**
     * Local database copy, or null when the server album has no local row yet.
     */
    private final com.selletix.db.Album localAlbum;
    private final HindSitesLogger logger;

    public AlbumSyncTask(Context context, ContentProviderClient provider, Album album, com.selletix.db.Album localAlbum){
        this.logger = new HindSitesLogger(this.getClass().toString());
        this.context = context;
        this.provider = provider;
        this.album = album;
        this.localAlbum = localAlbum;
    }

    /**
     * Chooses one of four cases by nullness: server only, both, local only, or neither. The last
     * case only logs an error.
     */
    @Override
    public void syncToServer(){
        AlbumDataSource albumDataSource = AlbumDataSource.getInstance(context);

        // A server album with no local row is inserted with the user role. Contributors, admin and
        // notification follow.
        if(localAlbum == null && album != null) {
            try{
                albumDataSource.open();
                List<User> viewers = album.getContributors();
                // The database stores the public flag as an int, 1 for true and 0 for false.
                int isPublic = album.isPublic() ? 1:0;
                long albumId = albumDataSource.insertAlbum(
                        album.getName(),
                        album.getDescription(),
                        album.getCoverPhoto(),
                        album.getKey(),
                        -1,
                        albumDataSource.getRoleId("user"),
                        0,
                        isPublic
                );
                // Each pass removes the first contributor from the list returned by
                // getContributors, so the loop ends once that list is empty.
                while(!viewers.isEmpty()){
                    User contributor = viewers.remove(0);
                    // Contributors are matched to local contacts by email. An unknown email
                    // creates a contact and links it, and a known one links the existing contact.
                    if(!albumDataSource.isGoogleUserPresent(contributor.getEmail())){
                        String thumbnailUrl = null;
                        if(StringUtils.isNullOrEmpty(contributor.getThumbnailUrl())){
                            // A missing or empty name gives an avatar without a letter.
                            thumbnailUrl = FileUtils.createTextAvatarPath(StringUtils.isNullOrEmpty(contributor.getName()) ? "" : contributor.getName().substring(0,1).substring(0, 1), context);
                        }
                        else{
                            thumbnailUrl = contributor.getThumbnailUrl();
                        }
                        long contactId = albumDataSource.insertUser(contributor.getName(), contributor.getEmail(), thumbnailUrl, "", 1, 0);
                        albumDataSource.insertAlbumUser(contactId, albumId, contributor.isActive());
                    }
                    else{
                        Contact dbUser = albumDataSource.getUserByGoogleId(contributor.getEmail());
                        albumDataSource.insertAlbumUser(dbUser.getId(), albumId, contributor.isActive());
                    }
                }
                // This lookup runs after the contributor loop, so an admin who is a contributor or
                // an existing contact is found. If none is found, -1 is stored as the admin id.
                Contact admin = albumDataSource.getUserByGoogleId(album.getAdmin().getEmail());
                albumDataSource.setAlbumAdmin(Long.valueOf(albumId), admin != null ? Long.valueOf(admin.getId()) : -1L);
                // Set the role as admin
                String userEmail = albumDataSource.getSelfEmail();
                // The admin role is given only when the admin contact's getSubtitle() equals the
                // current user's email. Otherwise the album keeps the user role it was inserted
                // with.
                if(admin != null && admin.getSubtitle().equals(userEmail)){
                    long roleId = albumDataSource.getRoleId("admin");
                    albumDataSource.setUserRole(albumId, roleId);
                }
                // An album with a null or empty name gets no notification. This branch builds
                // Album2 with a last argument of 1, while the leave branch uses 2.
                if(!StringUtils.isNullOrEmpty(album.getName())){
                    Album2 albumNotification = new Album2(albumId, null, 1, 1);
                    Intent resultIntent = new Intent(context,
                            MainActivity.class);
                    Bundle bun = new Bundle();
                    bun.putBoolean("fromNotification", true);
                    resultIntent.putExtras(bun);
                    // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and
                    // replaces its extras. FLAG_IMMUTABLE stops receivers from altering the
                    // intent.
                    PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0,
                            resultIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    NotificationHelper.showNotification(albumNotification, resultPendingIntent, context);
                }

                Uri s = Uri.withAppendedPath(HindSitesContentProvider.CONTENT_URI, "my_albums");

                // Tells observers of the my_albums URI that the album list changed, before the
                // longer record sync starts.
                context.getContentResolver().notifyChange(s, null, false);

                // The server's last change time is stored only if syncAlbumRecords ends with a
                // successful AlbumSync.
                syncAlbumRecords(albumId, album.getKey(), album.getLastChangeTime());

            }catch (Exception e){
                // Any exception, including one from a null admin, is printed and logged. Because
                // the jump to this catch skips the call above, syncAlbumRecords does not run in
                // that case.
                e.printStackTrace();
                logger.error("Error in Database open 26555: ");
            }finally {
                albumDataSource.close();
            }
        }
        else if(localAlbum != null && album != null){
            AlbumDataSource albumDataSource1 = AlbumDataSource.getInstance(context);
            try{
                albumDataSource1.open();

                Contact admin = albumDataSource1.getUserByGoogleId(album.getAdmin().getEmail());

                localAlbum.setNumberOfViewers(album.getNumberOfViewers());
                if(admin != null){
                    localAlbum.setAdminId(admin.getId());
                    // Set the role as admin
                    String userEmail = albumDataSource.getSelfEmail();
                    // This is the same admin test as in the insert branch. When it fails,
                    // localAlbum keeps the role it already had.
                    if(admin.getSubtitle().equals(userEmail)){
                        long roleId = albumDataSource1.getRoleId("admin");
                        localAlbum.setUserRole(roleId);
                    }
                }else{
                    localAlbum.setAdminId(-1);
                }

                // A flag of 0 means there is no pending local edit, so the server value wins. A
                // flag of 1 keeps the local value until syncAlbumEdits pushes it.
                if(localAlbum.getLocallyModifiedAlbumName() == 0){
                    localAlbum.setAlbumName(album.getName());
                }

                if(localAlbum.getLocallyModifiedDescription() == 0){
                    localAlbum.setDescription(album.getDescription());
                }

                if(localAlbum.getLocallyModifiedCoverPhoto() == 0){
                    localAlbum.setCover(album.getCoverPhoto());
                }

                if(album.isPublic()){
                    localAlbum.setIsPublic(1);
                }
                else{
                    localAlbum.setIsPublic(0);
                }
                // The row is found again by its server key, and updateAlbum is skipped when the
                // lookup returns -1.
                long albumId = albumDataSource1.getLocalAlbumIdByServerId(album.getKey());
                if(albumId != -1){
                    albumDataSource1.updateAlbum(
                            albumId,
                            localAlbum.getAlbumName(),
                            localAlbum.getDescription(),
                            localAlbum.getCover(),
                            localAlbum.getAdminId(),
                            localAlbum.getNumberOfViewers(),
                            localAlbum.getUserRole(),
                            localAlbum.getIsPublic()
                    );
                }

                syncAlbumRecords(albumId, album.getKey(), album.getLastChangeTime());

            }catch (Exception e){
                e.printStackTrace();
            }
            finally {
                albumDataSource1.close();
            }
        }
        else if(localAlbum != null){
            AlbumDataSource albumDataSource1 = AlbumDataSource.getInstance(context);
            try{
                albumDataSource1.open();

                long albumId = localAlbum.getAlbumId();
                // Finds the current user's contact by email. If no contact is found, getId()
                // throws, and the catch below prints the error.
                long selfUserId = albumDataSource1.getUserByGoogleId(albumDataSource.getSelfEmail()).getId();
                // The active check means this runs once per album. After deactivation, the next
                // call finds the user inactive and shows no second notification.
                if(albumDataSource1.isAlbumUserActive(Long.valueOf(albumId), selfUserId)){
                    albumDataSource1.setUserRole(albumId, albumDataSource1.getRoleId("ex_user"));
                    albumDataSource1.deactivateAlbumUser(selfUserId, Long.valueOf(albumId));

                    Album2 albumNotification = new Album2(albumId, null, 1, 2);
                    Intent resultIntent = new Intent(context,
                            MainActivity.class);
                    Bundle bun = new Bundle();
                    bun.putBoolean("fromNotification", true);
                    resultIntent.putExtras(bun);
                    PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0,
                            resultIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    NotificationHelper.showNotification(albumNotification, resultPendingIntent, context);
                }

            }catch (Exception e){
                e.printStackTrace();
            }
            finally {
                albumDataSource1.close();
            }
        }
        else{
            logger.error("This should not happen  483298");
        }

    }

    /*
        Pushes local album edits, photo patches, photo uploads and likes/unlikes,
        then runs AlbumSync and stores the last change time if everything synced.
     */
    private void syncAlbumRecords(long localAlbumId, String albumServerId, long createdAt) {

        AlbumDataSource albumDataSource = AlbumDataSource.getInstance(context);

        try{
            // The steps run in the order below. An exception in any step jumps to the catch, which
            // skips AlbumSync and leaves the last change time unchanged.
            albumDataSource.open();

            //Update Album edits

            syncAlbumEdits(context, localAlbumId, albumServerId);

            //Photos that need to be patched
            List<Photo> dateChangedPhotos = albumDataSource.getRemoteModifiedCaptionOrDescriptionPhotos(localAlbumId, provider);
            patchPhotos(context, dateChangedPhotos);

            //Photos whose location needs to be patched
            List<Photo> placeNameChange = albumDataSource.getRemoteModifiedLatLngPhotos(localAlbumId, provider);
            syncPhotoLocations(context, placeNameChange);

            // Sync through photo uploads

            if (NetworkUtils.isUploadAllowed(context) == true) {
                // Uploads run only when NetworkUtils allows them. Skipped photos stay unsynced and
                // are picked up by a later run.
                List<Photo> unsychronizedPhotos = albumDataSource.getRemoteUnsyncedPhotos(localAlbumId, provider);
                syncPhotoFiles(context, albumServerId, unsychronizedPhotos, localAlbumId);
            }

            //Likes / Unlikes
            uploadPendingPhotos(context, localAlbumId);

            NotificationManager notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);

            // The listener starts as successful and is handed to AlbumSync. The last change time
            // is saved only if it still reports success after sync() returns.
            SyncListener syncListener = new SyncListener();
            syncListener.setSuccessful(true);

            AlbumSync albumSync =  new AlbumSync(
                    context,
                    albumServerId,
                    localAlbumId,
                    notificationManager,
                    1,
                    syncListener
            );
            albumSync.sync();


            if(syncListener.isSuccessful()){
                albumDataSource.setLastChangedTime(localAlbumId, createdAt);
            }
            else{
                logger.info("Something wasnt synced properly lct wasnt set.. 28339283719");
            }

        }catch (Exception e){
            e.printStackTrace();
        }
        finally{
            albumDataSource.close();
        }
    }

    /**
     * Sends each photo's LatLng patch one after another. Each task does its own auth check and
     * handles its own request errors.
     */
    private void syncPhotoLocations(Context context, List<Photo> dateChangedPhotos) {
        for(Photo photo:dateChangedPhotos){
            new PatchPhotoLatLngTask(context, photo).syncToServer();
        }
    }

    /**
     * Reads the photos with pending like changes and queues one task per photo. The data source is
     * closed once queuing ends, not when the tasks finish.
     */
    private void uploadPendingPhotos(Context context, long albumId) {
        AlbumDataSource albumDataSource = AlbumDataSource.getInstance(context);
        try{
            albumDataSource.open();
            List<Photo> pendingPhotos = albumDataSource.getRemoteModifiedLikePhotos(albumId, provider);
            for(Photo photo:pendingPhotos){
                if(photo.getShareCount() == 1){
                    // A getShareCount() of 1 sends a like, and any other value an unlike. These
                    // tasks run asynchronously on SERIAL_EXECUTOR, one at a time in submission
                    // order, and may finish after setLastChangedTime.
                    new LikePhotoTask(context, photo.getOwnerId(), photo.getCaption(), true).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
                }else{
                    new UnlikePhotoTask(context, photo.getOwnerId(), photo.getCaption(), true).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
                }
            }
        }catch (SQLException e){
            e.printStackTrace();
        }
        finally {
            albumDataSource.close();
        }
    }

    /**
     * Reads the album's locally-modified flags. If both name and description are flagged, they go
     * in one combined request; otherwise only the flagged field is sent. The cover photo is
     * checked on its own, so it can go along with either.
     */
    private void syncAlbumEdits(Context context, long localAlbumId, String albumServerId) {
        AlbumDataSource albumDataSource = AlbumDataSource.getInstance(context);
        try{
            albumDataSource.open();
            com.selletix.db.Album dbAlbum = albumDataSource.getAlbum(localAlbumId);
            if(dbAlbum.getLocallyModifiedAlbumName() == 1 && dbAlbum.getLocallyModifiedDescription() == 1){
                new EditAlbumNameAndDescriptionTask(context, dbAlbum.getAlbumId(), dbAlbum.getAlbumName(), dbAlbum.getDescription(), albumServerId).syncToServer();
            }
            else if(dbAlbum.getLocallyModifiedDescription() == 1){
                // EditAlbumDescriptionTask receives the description text through its albumName
                // parameter.
                new EditAlbumDescriptionTask(context, dbAlbum.getAlbumId(), dbAlbum.getDescription(), albumServerId).syncToServer();
            }
            else if(dbAlbum.getLocallyModifiedAlbumName() == 1){
                new EditAlbumNameTask(context, dbAlbum.getAlbumId(), dbAlbum.getAlbumName(), albumServerId).syncToServer();
            }

            if(dbAlbum.getLocallyModifiedCoverPhoto() == 1){
                new CoverPhotoEditTask(context, dbAlbum.getAlbumId(), dbAlbum.getCover(), albumServerId).execute();
            }
        }catch (SQLException e){
            e.printStackTrace();
        }
        finally {
            albumDataSource.close();
        }
    }

    /**
     * The auto-caption setting is read in its own open and close before the loop, so the data
     * source stays closed during uploads. If that read fails, resolveLocation stays false.
     */
    private void syncPhotoFiles(Context context, String albumServerId, List<Photo> unsychronizedPhotos, long albumId){
        boolean resolveLocation = false;
        AlbumDataSource albumDataSource = AlbumDataSource.getInstance(context);
        try{
            albumDataSource.open();
            resolveLocation = albumDataSource.isAutoCaptionEnabled(albumId);
        }catch(SQLException e){
            e.printStackTrace();
        }
        finally{
            albumDataSource.close();
        }

        for(Photo photo:unsychronizedPhotos){
            if(resolveLocation == true){
                // Place-name resolution runs before the upload of the same photo.
                PlaceNameResolver resolver = new PlaceNameResolver(context, photo);
                resolver.resolveLocationName();
            }
            PhotoUploadTask uploadTask = new PhotoUploadTask(context, photo, albumServerId);
            uploadTask.uploadPhoto();
        }
    }

    /**
     * Patches photos one at a time in list order. Each task clears its own photo's flags.
     */
    private void patchPhotos(Context context, List<Photo> dateChangedPhotos) {
        for(Photo photo:dateChangedPhotos){
            new PatchPhotoTask(context, photo).syncToServer();
        }

    }
}
