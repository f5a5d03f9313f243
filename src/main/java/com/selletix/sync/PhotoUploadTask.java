/*
 * Uploads one locally stored photo to the server and records the result in the local album
 * database. uploadPhoto first checks the file at the photo's thumbnail path; if it is gone, the
 * photo row is deleted and nothing is uploaded. An image wider than 1080 pixels is decoded through
 * Glide, scaled and written as a cached JPEG whose path is kept in outputPath. A narrower image is
 * sent as it is, and resized becomes false. Once the auth check passes, the file at the note path
 * and the optimized file are both uploaded. On success the row gets its server key, sync flags and
 * remote paths, and the cached JPEG is then deleted.
 */
package com.selletix.sync;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import com.bumptech.glide.Glide;
import com.selletix.db.AlbumDataSource;
import com.selletix.db.Photo;
import com.selletix.hindsites.R;
import com.selletix.restful.api.RestfulClient;
import com.selletix.utils.HindSitesLogger;
import com.selletix.utils.ImageUtils;
import com.selletix.utils.StringUtils;
import com.selletix.utils.YearValidator;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.SQLException;
import java.util.concurrent.ExecutionException;

import retrofit.RetrofitError;
import retrofit.mime.TypedFile;

public class PhotoUploadTask extends BaseSyncTask {
    private final String entityId;
    private final Photo photo;
    private final Uri photosUri;
    private final String cacheFolderName;
    private final String hindsitesFolderName;
    private final HindSitesLogger logger;
    /**
     * Comes from the photo's owner id, and every database update in this task addresses the row by
     * this value.
     */
    private final long photoRowId;
    private Context context;
    private String outputPath;
    /**
     * Starts true and is cleared only when the image is 1080 pixels wide or less. If decoding
     * fails before outputPath is set, it stays true and the upload step stops on the empty path.
     */
    private boolean resized = true;

    public PhotoUploadTask(Context context, Photo photo, String entityId) {
        this.context = context;
        logger = new HindSitesLogger(getClass().toString());

        this.photo = photo;
        this.photo.setNote(photo.getNote());
        this.entityId = entityId;
        this.photo.setAlbumName(photo.getAlbumName());
        // A null title becomes a single space, so the upload call never receives a null title.
        if (photo.getTitle() == null)
            this.photo.setTitle(" ");
        else
            this.photo.setTitle(photo.getTitle());
        this.photo.setLatitude(photo.getLatitude());
        this.photo.setLongitude(photo.getLongitude());
        this.photoRowId = photo.getOwnerId();

        // The two folder names from resources make up the cache directory path used for the scaled
        // JPEG.
        hindsitesFolderName = context.getResources().getString(R.string.hindsites_folder_name);
        cacheFolderName = context.getResources().getString(R.string.cache_folder_name);
        // Photo-list observers are notified on this URI after any change to this photo's row.
        photosUri = Uri.withAppendedPath(HindSitesContentProvider.CONTENT_URI, "photos");

    }

    /**
     * Glide's get() below blocks until decoding finishes, so this must not run on the main thread.
     * Resizing is done before the auth check, so a failed check still leaves a cached JPEG behind.
     */
    public void uploadPhoto() {
        FileOutputStream outputStream = null;
        try {
            File inputFile = new File(photo.getThumbnailUrl());

            if (!inputFile.exists()) {
                // The local file is gone, so remove the photo record

                AlbumDataSource dataSource = AlbumDataSource.getInstance(context);

                try {
                    dataSource.open();
                    dataSource.deletePhotoById(photoRowId);
                    // send out a notification that the photos have changed;
                    context.getContentResolver().notifyChange(photosUri, null);
                } catch (SQLException ex) {
                    ex.printStackTrace();
                } finally {
                    dataSource.close();
                }

                // Returning here skips the auth check and the upload entirely.
                return;
            }

            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds set, only the dimensions are read and no pixel memory is
            // allocated. If the decode fails, outWidth is -1, so the image is treated as small and
            // sent unscaled.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(photo.getThumbnailUrl(), options);
            int imageHeight = options.outHeight;
            int imageWidth = options.outWidth;

            // A 4000x3000 image goes through scaling into the cache, while a 1080-wide image skips
            // it and is uploaded from its thumbnail path.
            if (imageWidth > 1080) {
                // Loads the full-size bitmap at its original dimensions. get() waits for the
                // result and can throw InterruptedException or ExecutionException.
                Bitmap thumbnail = Glide.with(context)
                        .load(inputFile)
                        .asBitmap().into(imageWidth, imageHeight)
                        .get();
                thumbnail = ImageUtils.scaleBitmap(thumbnail, 1080, 1080);
                // Downscale wide images into a cached JPEG that is uploaded instead of the original

                outputPath = Environment.getExternalStorageDirectory() + File.separator + hindsitesFolderName + File.separator + cacheFolderName + File.separator + ImageUtils.generateImageName() + ".jpeg";
                File outputFile = new File(outputPath);
                outputStream = new FileOutputStream(outputFile);
                // Writes at JPEG quality 69 out of 100. Recycling afterwards frees the bitmap's
                // pixel memory, so the bitmap must not be used after this line.
                thumbnail.compress(Bitmap.CompressFormat.JPEG, 69, outputStream);
                thumbnail.recycle();
            } else {
                resized = false;
            }
        } catch (InterruptedException | ExecutionException | FileNotFoundException exception) {
            // Failures while resizing are only printed. The upload step then decides from resized
            // and outputPath whether anything can be sent.
            exception.printStackTrace();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        String authStatus = checkAuthStatus(context);

        // Uploading goes ahead only when the check result passes YearValidator.isSuccess; any other
        // result is just logged.
        if (YearValidator.isSuccess(authStatus)) {
            RestfulClient client = RestfulClient.getInstance();
            RestfulClient.setAuthToken(authToken);
            String photoPath = photo.getNote();
            File rawFile = new File(photoPath);

            File optimizedFile;
            // Three cases: resized with a cached path sends the scaled JPEG; resized without a
            // path means scaling failed and the upload is abandoned; not resized sends the
            // thumbnail file itself.
            if (resized && !StringUtils.isNullOrEmpty(outputPath))
                optimizedFile = new File(outputPath);
            else if (resized)
                return;
            else
                optimizedFile = new File(photo.getThumbnailUrl());

            // Both files must still be on disk, or the upload is dropped without touching the
            // database.
            if (!rawFile.exists() || !optimizedFile.exists())
                return;

            TypedFile fullPhoto = new TypedFile("image/jpg", rawFile);
            TypedFile mInput = new TypedFile("image/jpg", optimizedFile);
            try {
                // The optimized file is passed before the full photo. The date argument is the
                // getAlbumId value formatted with the pattern yyyy-MM-dd HH:mm:ss.
                com.selletix.restful.model.Photo uploadedPhoto = client.uploadPhotoToServer(entityId,
                        photo.getAlbumName(),
                        photo.getTitle(),
                        photo.getLatitude(),
                        photo.getLongitude(),
                        StringUtils.formatDate(photo.getAlbumId(), "yyyy-MM-dd HH:mm:ss"), mInput, fullPhoto);

                // A null result leaves the database unchanged, although the cached JPEG below is
                // still removed.
                if (uploadedPhoto != null) {
                    logger.info("Successful upload");
                    AlbumDataSource dataSource = AlbumDataSource.getInstance(context);

                    try {
                        dataSource.open();
                        // The row gets its server key and is marked synced. It is queued for
                        // posting only when hasPhotoRecord says so. Then it stores the remote
                        // photo and thumbnail paths, before observers are notified.
                        dataSource.setPhotoServerId(photoRowId, uploadedPhoto.getKey());

                        dataSource.markPhotoSynced(photoRowId);
                        if (hasPhotoRecord())
                            dataSource.markPhotoToBePosted(photoRowId);

                        dataSource.setPhotoS3Paths(photoRowId, uploadedPhoto.getPhoto(), uploadedPhoto.getThumbnail());

                        // send out a notification that the photos have changed;
                        context.getContentResolver().notifyChange(photosUri, null);
                    } catch (SQLException ex) {
                        ex.printStackTrace();
                    } finally {
                        dataSource.close();
                    }

                }

                // The cached JPEG is deleted whether or not the server returned a photo, and also
                // on a RetrofitError below. The original files are not touched.
                if (resized)
                    new File(outputPath).delete();
            } catch (RetrofitError e) {
                e.printStackTrace();
                if (resized)
                    new File(outputPath).delete();
            }
        } else
            logger.info("Strange result:" + authStatus);
    }

    /**
     * Looks up the local album by entityId as its server id and returns whether that album is
     * public. It returns false if the lookup throws SQLException.
     */
    private boolean hasPhotoRecord() {
        boolean active = false;
        AlbumDataSource dataSource = AlbumDataSource.getInstance(context);
        try {
            dataSource.open();
            long localAlbumId = dataSource.getLocalAlbumIdByServerId(entityId);
            active = dataSource.isAlbumPublic(localAlbumId);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return active;
    }
}
