package com.selletix.sync;

import android.accounts.Account;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.TaskStackBuilder;

import com.selletix.db.AlbumDataSource;
import com.selletix.db.Album2;
import com.selletix.db.Contact;
import com.selletix.hindsites.MainActivity;
import com.selletix.hindsites.R;
import com.selletix.restful.api.RestfulClient;
import com.selletix.restful.model.Photo;
import com.selletix.tasks.EditCoverPhotoTask;
import com.selletix.ui.activity.MyAlbumsActivity;
import com.selletix.ui.custom_components.SyncListener;
import com.selletix.utils.HindSitesLogger;
import com.selletix.utils.ImageUtils;
import com.selletix.utils.NetworkUtils;
import com.selletix.utils.NotificationHelper;
import com.selletix.utils.StringUtils;
import com.selletix.utils.YearValidator;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.UUID;

import okio.BufferedSink;
import okio.Okio;
import retrofit.RetrofitError;

/**
 * Fetches the photos of an album from the server and brings the local
 * photos of that album in line with them
 */
public class AlbumSync extends BaseSyncTask {
    private final HindSitesLogger logger = new HindSitesLogger(getClass().toString());
    private final Context context;
    private final String albumId;
    private final long localAlbumId;
    private final int syncType;
    private final NotificationManager notificationManager;
    private final SyncListener listener;
    private final String hindsitesFolderName;
    private final String albumsFolderName;
    private final String thumbnailsFolderName;

    public AlbumSync(Context context, String albumId, long localAlbumId, NotificationManager notificationManager,
                     int syncType, SyncListener listener) {
        this.context = context;
        this.albumId = albumId;
        this.localAlbumId = localAlbumId;
        this.notificationManager = notificationManager;
        this.syncType = syncType;
        hindsitesFolderName = context.getResources().getString(R.string.hindsites_folder_name);
        albumsFolderName = context.getResources().getString(R.string.albums_folder_name);
        thumbnailsFolderName = context.getResources().getString(R.string.thumbnails_folder_name);
        this.listener = listener;
    }

    public void sync() {
        /* Make sure user is logged in */
        String response = checkAuthStatus(context);
        // Sync proceeds only when the auth status string passes YearValidator.isSuccess; any other
        // string is logged and nothing is fetched.
        if (YearValidator.isSuccess(response)) {/* Build RESTful client */
            RestfulClient restfulClient = RestfulClient.getInstance();
            RestfulClient.setAuthToken(authToken);
            List<Photo> remotePhotos;
            // Only syncType 1 fetches and applies remote photos; every other value just logs a
            // warning.
            switch (syncType) {
                case 1:
                    try {
                        remotePhotos = restfulClient.getPhotosInAlbum(albumId);
                        // A RetrofitError is printed and reported to the listener as a failure.
                        applyRemotePhotos(remotePhotos);
                    } catch (RetrofitError e) {
                        e.printStackTrace();
                        listener.setSuccessful(false);
                    }
                    break;
                default:
                    logger.warn("In default");
            }
        } else {
            logger.info("Strange result:" + response);
        }
    }

    /**
     * Removes from b all items that are also in a
     *
     * @param a items to remove
     * @param b list to remove them from
     * @return items in b not in a
     */
    private ArrayList<String> subtract(ArrayList<String> a, ArrayList<String> b) {
        // Mutates b in place and returns that same list; removeAll drops every occurrence. For
        // example, a=[p1,p2] and b=[p2,p3,p3] leave b as [p3,p3].
        b.removeAll(a);
        return b;
    }

    /**
     * Adds remote photos to an album - checks each photo in the response to see
     * if it is already present locally, if not, it compiles a list to fetch,
     * saves the data in the database and adds the photos to the album
     *
     * @param remote - List of remote photos returned by Restful API
     */
    public void applyRemotePhotos(List<Photo> remote) {
        // The data source is opened here and closed in the finally block, whichever branch runs or
        // throws.
        AlbumDataSource dataSource = AlbumDataSource.getInstance(context);
        try {
            dataSource.open();
            /*
             * Ids of local and remote photos, used to find the photos to download
             */
            ArrayList<String> localPhotosIds = new ArrayList<>();
            ArrayList<String> remotePhotosIds = new ArrayList<>();
            /* First, we get list of photos for this albumId */
            List<com.selletix.db.Photo> localPhotos = dataSource.getPhotosByAlbumId((int) localAlbumId);
            /* We store the remote photos in a hashmap for quick lookup */
            HashMap<String, Photo> photoHashMap = new HashMap<>();
            ListIterator<Photo> iterator = remote.listIterator();
            // An empty remote list sends control to the else branch, which deletes every
            // downloaded local photo of the album.
            if (!remote.isEmpty()) {
                while (iterator.hasNext()) {
                    Photo newPhoto = iterator.next();
                    /* Index remote photos by their id */
                    photoHashMap.put(newPhoto.getKey(), newPhoto);
                    remotePhotosIds.add(newPhoto.getKey());
                }
                    /*
                     * We check if there are any changes to be made. If so,
					 * we try to synchronize them
					 */
                if (!localPhotos.isEmpty()) {
                    for (com.selletix.db.Photo localPhoto : localPhotos) {
                        /*
                         * Photo exists so lets see if we need to update our
						 * db on the fly
						 */
                        localPhotosIds.add(localPhoto.getCaption());
                        Photo remotePhoto = photoHashMap.get(localPhoto.getCaption());
                        if (remotePhoto != null) {
                            // The description is overwritten only when its status is 0; any other
                            // status keeps the local text. Both set and different updates it.
                            // Exactly one null also updates it, writing the remote value even when
                            // that is null. Both null changes nothing.
                            if (localPhoto.getWidth() == 0) {
                                if (remotePhoto.getDescription() != null && localPhoto.getTitle() != null) {
                                    if (!localPhoto.getTitle().equals(remotePhoto.getDescription())) {
                                        dataSource.setPhotoDescription(localPhoto.getOwnerId(), remotePhoto.getDescription());
                                    }
                                } else if (remotePhoto.getDescription() != null || localPhoto.getTitle() != null) {
                                    dataSource.setPhotoDescription(localPhoto.getOwnerId(), remotePhoto.getDescription());
                                }
                            }
                            // Same rules as the description: only status 0, and a one-sided null
                            // writes the remote value as it is.
                            if (localPhoto.getLikeCount() == 0) {
                                if (remotePhoto.getCaption() != null && localPhoto.getAlbumName()
                                        != null) {
                                    if (!localPhoto.getAlbumName().equals(remotePhoto.getCaption())) {
                                        dataSource.setPhotoCaption(localPhoto.getOwnerId(), remotePhoto.getCaption());
                                    }
                                } else if (remotePhoto.getCaption() != null || localPhoto.getAlbumName()
                                        != null) {
                                    dataSource.setPhotoCaption(localPhoto.getOwnerId(), remotePhoto.getCaption());
                                }
                            }
                            /*
                             * Check whether photo object needs update (number of likes)
    						 */
                            if (localPhoto.getStartTime() != remotePhoto.getNumberOfLikes()) {
                                dataSource.setPhotoNumberOfLikes(localPhoto.getOwnerId(), remotePhoto.getNumberOfLikes());
                            }

                            /*
                             * Updated number of comments to reflect server and not the other way round
                             */
                            if(localPhoto.getEndTime() != remotePhoto.getNumberOfComments()){
                                dataSource.setPhotoNumberOfComments(localPhoto.getOwnerId(), remotePhoto.getNumberOfComments());
                            }
                            // Exact double comparison, so any difference, however small, rewrites
                            // the coordinates with the remote pair.
                            if ((localPhoto.getLatitude() == remotePhoto.getLatitude()) && (localPhoto.getLongitude() == remotePhoto.getLongitude())) {
                                // We do nothing - coords match
                            } else {
                                // Update coords
                                dataSource.setPhotoLatLng(localPhoto.getOwnerId(), remotePhoto.getLatitude(), remotePhoto.getLongitude());
                            }
                        } else {
                            /*
                             * If there is no match, we check local photo status to see if it was downloaded
							 * if so, we delete it as the user deleted it on server
							 */
                            if (localPhoto.getRating() == 1) {
                                dataSource.deletePhotoById(localPhoto.getOwnerId());
                                /* Update listView */
                                Uri listUri = Uri.withAppendedPath(
                                        Uri.withAppendedPath(HindSitesContentProvider.CONTENT_URI, "photos"),
                                        String.valueOf(localAlbumId));
                                // Notifies photos/<localAlbumId> once per deleted photo so the
                                // list refreshes.
                                context.getContentResolver().notifyChange(listUri, null, false);
                            }
                        }
                    }
                }
                    /* Once we get the iteration done, then we synchronize */
                ArrayList<String> removables = subtract(localPhotosIds, remotePhotosIds);
                if (!removables.isEmpty()) {
                    for (String removable : removables) {
                        Photo photoFromDownload = photoHashMap.get(removable);
                        if (photoFromDownload != null) {
                            /*
                             * Download photo to local device
							 */
                            /* Security check */
                            if (NetworkUtils.isUploadAllowed(context)) {
                                /* Download into Hindsites folder */
                                this.downloadPhoto(context, photoFromDownload, localAlbumId);
                            }
                        } else {
                            logger.error("Photo is null.. skipping download 5454588: ");
                            listener.setSuccessful(false);
                        }
                    }
                }
                // Checked after downloads, so photos inserted during this pass are included in the
                // check.
                if (hasUnsyncedPhotos()) {
                    /*
                     * Means we have unsynced photos - we contact server and
					 * make a request to highlight pictures hides etc
					 */
                    requestSyncAdapter();
                }
                /*
                 * Set deterministic cover photo
                 */
                String coverCaption = null;
                for (com.selletix.db.Photo localPhoto : localPhotos) {
                    if (photoHashMap.containsKey(localPhoto.getCaption()) || localPhoto.getRating() != 1) {
                        coverCaption = localPhoto.getCaption();
                        break;
                    }
                }
                if (StringUtils.isNullOrEmpty(dataSource.getAlbum(localAlbumId).getCover()) && coverCaption != null) {
                    dataSource.setAlbumCover(localAlbumId, coverCaption);
                    EditCoverPhotoTask editCoverPhotoTask = new EditCoverPhotoTask(context, localAlbumId);
                    editCoverPhotoTask.execute();
                }
            } else {
                /*
                 * Check to see if there were any local photos -> if so, we delete them bec user deleted them online
                 */
                if (!localPhotos.isEmpty()) {
                    for (com.selletix.db.Photo localPhoto : localPhotos) {
                        if (localPhoto.getRating() == 1) {
                            /*
                             * Delete from device
                             */
                            dataSource.deletePhotoById(localPhoto.getOwnerId());
                        }
                    }
                    /* Update listView */
                    Uri listUri = Uri.withAppendedPath(
                            Uri.withAppendedPath(HindSitesContentProvider.CONTENT_URI, "photos"),
                            String.valueOf(localAlbumId));
                    context.getContentResolver().notifyChange(listUri, null, false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            listener.setSuccessful(false);
        } finally {
            dataSource.close();
        }
    }

    /**
     * Downloads the photo from the URL saved in the response from API
     * using okhttp client - saves a thumbnail to the specified
     * directory and picture locally as well then adds the picture to
     * the database
     *
     * @param context     - App context
     * @param photoObject - photo object
     */

    private void downloadPhoto(Context context, Photo photoObject, long databaseReference) {
        // Without a URL, notification 1 is cancelled and failure is reported.
        if (photoObject.getPhoto() != null) {
			/*
             * Start download into Album folder
			 */
            OkHttpClient okHttpClient = new OkHttpClient();
            Request request = new Request.Builder().url(photoObject.getPhoto()).build();
            try {
                // A blocking call, so this must run off the main thread.
                Response response = okHttpClient.newCall(request).execute();
                if (response.isSuccessful()) {
                    logger.debug("Okhttp success : 225");
                    // A random UUID keeps names unique within the albums folder, e.g. "IMG-"
                    // followed by 36 characters.
                    String fileName = newPhotoFileName();
                    // The hindsites/albums folders must already exist; otherwise opening the sink
                    // throws and ends in the IOException catch.
                    File fileToDownload = new File(Environment.getExternalStorageDirectory() + File.separator
                            + hindsitesFolderName
                            + File.separator + albumsFolderName + File.separator
                            + fileName + ".jpeg");

                    /* Write the downloaded photo into the folder */
                    try {
                        BufferedSink sink = Okio.buffer(Okio.sink(fileToDownload));
                        try {
                            sink.writeAll(response.body().source());
                        } finally {
                            sink.close();
                        }
                    } finally {
                        response.body().close();
                    }

                    logger.debug("Download complete : for " + photoObject.getKey());
                    /*
					 * Save to database with updated download status
					 */
                    AlbumDataSource dataSource = AlbumDataSource.getInstance(context);
                    try {
                        dataSource.open();
                        /* Check if contact is present in db, otherwise, add him/her */
                        Contact contact = dataSource.getUserByGoogleId(photoObject.getUploader().getEmail());

                        // If the uploader's email is unknown, a contact is inserted and then read
                        // back by its returned id.
                        if (contact == null) {
                            contact = dataSource.getUser(
                                    dataSource.insertUser(
                                            photoObject.getUploader().getName(),
                                            photoObject.getUploader().getEmail(),
                                            photoObject.getUploader().getThumbnailUrl(), "", 1, 0));
                        }
                        /* Update listView */
                        Uri listUri = Uri.withAppendedPath(
                                Uri.withAppendedPath(HindSitesContentProvider.CONTENT_URI, "photos"),
                                String.valueOf(databaseReference));
                        String thumbnailFullPath;
                        /* Create thumbnail of photo */
                        File thufile = new File(
                                Environment.getExternalStorageDirectory()
                                        + File.separator
                                        + hindsitesFolderName + File.separator
                                        + thumbnailsFolderName + File.separator
                                        + ImageUtils.generateImageName() + ".jpeg");
						/*
						 * Scale down image and save
						 */
                        FileOutputStream out = null;
                        // The photo row is inserted only if a thumbnail can be made. Otherwise the
                        // image file stays on disk with no row, and the id counts as missing again
                        // next sync.
                        Bitmap bitmap = BitmapFactory.decodeFile(fileToDownload.toString());
                        // 300 and 300 are the bounds passed to ImageUtils.scaleBitmap.
                        bitmap = ImageUtils.scaleBitmap(bitmap, 300, 300);
                        if (bitmap != null && !bitmap.isRecycled()) {
                            try {
                                out = new FileOutputStream(thufile);
                                // Writes the thumbnail as JPEG at quality 69.
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 69, out);
                                thumbnailFullPath = thufile.toString();
                                String valueStr;
                                // Bitmap.compress writes no EXIF, so the original orientation is
                                // copied onto the thumbnail to keep it rotated the same way.
                                ExifInterface exifInterface = new ExifInterface(fileToDownload.toString());
                                valueStr = exifInterface.getAttribute(ExifInterface.TAG_ORIENTATION);
                                if (valueStr != null) {
                                    exifInterface = new ExifInterface(thumbnailFullPath);
                                    exifInterface.setAttribute(ExifInterface.TAG_ORIENTATION, valueStr);
                                    exifInterface.saveAttributes();
                                }
                                // Inserted with both status flags set to 1, matching the
                                // downloaded == 1 check used for deletions.
                                dataSource.insertPhoto(
                                        fileToDownload.toString(),
                                        databaseReference,
                                        photoObject.getCaption(),
                                        photoObject.getDescription(),
                                        contact.getId(),
                                        1,
                                        1,
                                        photoObject.getKey(),
                                        photoObject.getLatitude(),
                                        photoObject.getLongitude(),
                                        StringUtils.toEpochMillis((photoObject.getClickedTimeLocal())),
                                        thumbnailFullPath,
                                        photoObject.getPhoto(),
                                        photoObject.getThumbnail(),
                                        photoObject.getNumberOfLikes(),
                                        photoObject.getNumberOfComments(),
                                        photoObject.isLikedByYou()
                                );

                                // Notified after the insert so the list query sees the new row.
                                context.getContentResolver().notifyChange(listUri, null, false);

                                // Create intent to launch MyAlbumsActivity
                                Intent albumIntent = new Intent(context, MyAlbumsActivity.class);
                                Bundle albumBundle = new Bundle();
                                albumBundle.putInt("activityType", 1);
                                albumBundle.putLong("albumID", databaseReference);
                                albumBundle.putBoolean("fromNotification", true);
                                albumIntent.putExtras(albumBundle);

                                // Main Activity intent
                                Intent mainIntent = new Intent(context, MainActivity.class);
                                Bundle mainBundle = new Bundle();
                                mainBundle.putBoolean("fromNotification", true);
                                mainIntent.putExtras(mainBundle);

                                // Back stack is MainActivity then MyAlbumsActivity, so Back from
                                // the album returns to the main screen.
                                TaskStackBuilder stackBuilder = TaskStackBuilder
                                        .create(context);
                                // Adds back stack
                                stackBuilder.addNextIntent(mainIntent);
                                stackBuilder.addNextIntent(albumIntent);
                                // Get navigation intent with pending intent
                                PendingIntent pendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_CANCEL_CURRENT);
                                NotificationHelper.showNotification(new Album2(databaseReference,
                                        contact.getSubtitle(), 1, 1, 5), pendingIntent, context);

                                logger.info("Liked by you " + photoObject.isLikedByYou());
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            } finally {
                                if (out != null) {
                                    out.close();
                                }
                            }
                        }
                    } catch (SQLException e) {
                        this.listener.setSuccessful(false);
                        logger.error("Database error :23347" + e.toString());
                    } finally {
                        dataSource.close();
                    }
                    logger.debug("Downloaded and saved image at " + fileToDownload.toString());
                } else {
                    // A non-2xx response reports failure without writing a file.
                    this.listener.setSuccessful(false);
                    response.body().close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                this.listener.setSuccessful(false);
            }
        } else {
            /*
			 * Cancel previous pending notifications - full sync
			 */
            notificationManager.cancel(1);
            logger.error("NULL path in S3 :98503830");
            this.listener.setSuccessful(false);
        }
    }

    private String newPhotoFileName() {
        return "IMG-" + UUID.randomUUID().toString();
    }

    /**
     * Checks whether there are unsynced photos in the current album - prompts full sync
     *
     * @return true if there are unsynced photos, else false
     */
    private boolean hasUnsyncedPhotos() {
        // Returns false if the database throws, so no full sync is requested.
        boolean test = false;
        AlbumDataSource dataSource = AlbumDataSource.getInstance(context);
        try {
            dataSource.open();
            test = !dataSource.getPhotosToBePosted(localAlbumId).isEmpty();
        } catch (SQLException e1) {
            e1.printStackTrace();

        } finally {
            dataSource.close();
        }
        return test;
    }

    /**
     * Prompts the sync adapter to make a full sync in case there are unsynced photos to process from this album
     */
    private void requestSyncAdapter() {
        String authority = context.getResources().getString(R.string.content_authority);
        Account account = NetworkUtils.getSyncAccount(context);
        logger.debug("Authority :" + authority);
        // Skips the request while a sync is already active for this account and authority.
        if (!ContentResolver.isSyncActive(account, authority)) {
            Bundle bundle = new Bundle();
            // The sync adapter reads syncType 7 and the key "localAlbumID" (capital ID).
            bundle.putInt("syncType", 7);
            bundle.putLong("localAlbumID", localAlbumId);
            // Disable sync backoff and ignore sync preferences.
            // In other words...perform sync NOW!
            bundle.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
            // MANUAL and EXPEDITED run the sync immediately, ignoring backoff and sync settings.
            bundle.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
            ContentResolver.requestSync(account, authority, bundle);
            logger.info("Called sync adapter");
        } else {
            logger.debug("Sync is already running");
        }
    }

}
