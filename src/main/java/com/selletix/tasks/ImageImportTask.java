/*
 * Prepares picked photos for an album in the background and then opens that album. For each Photo
 * whose getNote() is empty, it decodes the file at getThumbnailUrl() through Glide and writes a
 * thumbnail, plus a scaled copy for files over 4 MB, to external storage. The resulting paths are
 * then recorded in AlbumDataSource: a new row is inserted for the share and custom-gallery
 * screens, and the existing row keyed by getOwnerId() is updated otherwise. A spinner dialog
 * covers the work. Afterwards an album sync is requested, the calling activity is finished, and
 * MainActivity and MyAlbumsActivity are started as a new back stack.
 */
package com.selletix.tasks;

import android.accounts.Account;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentCallbacks2;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteConstraintException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.TaskStackBuilder;

import com.bumptech.glide.Glide;
import com.selletix.db.AlbumDataSource;
import com.selletix.db.Photo;
import com.selletix.hindsites.MainActivity;
import com.selletix.hindsites.R;
import com.selletix.ui.activity.HindSitesCustomImageGalleryActivity;
import com.selletix.ui.activity.MyAlbumsActivity;
import com.selletix.ui.activity.PhotoCaptionActivity;
import com.selletix.ui.activity.SelectAlbumActivity;
import com.selletix.ui.activity.SharedToHindSitesActivity;
import com.selletix.utils.HindSitesLogger;
import com.selletix.utils.ImageUtils;
import com.selletix.utils.NetworkUtils;
import com.selletix.utils.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class ImageImportTask extends AsyncTask<String, Object, String>
{
    /**
     * Not final because it is created in onPreExecute and set back to null in openAlbum.
     */
    private ProgressDialog progressDialog;
    private final HindSitesLogger logger = new HindSitesLogger(this.getClass().toString());
    private final Context context;
    private final Activity activity;
    private final List<Photo> photos;
    /**
     * Compared with Class.toString() of activity classes, which gives "class " followed by the
     * full name, so callers must pass a value in that same form.
     */
    private final String activityName;
    private final Long albumId;

    public ImageImportTask(
            PhotoCaptionActivity activity,
            Context context, Long albumId,
            List<Photo> photos,
            String activityName)
    {
        this.activity = activity;
        this.albumId = albumId;
        this.context = context;
        this.photos = photos;
        this.activityName = activityName;
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        // Built on the activity rather than the stored context, because a dialog needs an activity
        // window to be shown.
        progressDialog = new ProgressDialog(this.activity, R.style.StyleDialog);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("Processing images");
        // Not cancelable, so the user cannot dismiss it while the photos are being processed.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    protected String doInBackground(String... photoPaths)
    {
        String hindsites;

        hindsites = context.getResources().getString(R.string.hindsites_folder_name);
        String thumbs = context.getResources().getString(R.string.thumbnails_folder_name);
        String albums = context.getResources().getString(R.string.albums_folder_name);
        String scaled = context.getResources().getString(R.string.albums_scaled_folder_name);

        // This local logger shadows the field, and its tag differs from the class name used by the
        // field.
        HindSitesLogger logger = new HindSitesLogger("BitmapWorkerTask");
        AlbumDataSource dataSource = AlbumDataSource.getInstance(context);
        try
        {
            dataSource.open();

            for (Photo photoItem : photos)
            {
                // Only photos that do not have a thumbnail yet are processed
                if (!StringUtils.isNullOrEmpty(photoItem.getNote()))
                {
                    continue;
                }
                logger.debug("Thumbnail was empty");
                final BitmapFactory.Options options = new BitmapFactory.Options();
                // With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight
                // without allocating pixels; Android sets both to -1 when the file cannot be
                // decoded.
                options.inJustDecodeBounds = true;

                BitmapFactory.decodeFile(photoItem.getThumbnailUrl(), options);

                int imageHeight = options.outHeight;
                int imageWidth = options.outWidth;
                String path = photoItem.getThumbnailUrl();
                // path starts as the original file. It is replaced only when a scaled copy is
                // written, and whichever value it ends with is the one stored by insertPhoto.
                File photoFile = new File(path);
                if (photoFile.exists())
                {
                    FileOutputStream largeStream = null;
                    FileOutputStream thumbnailStream = null;
                    try
                    {
                        // Part of Glide's bitmap pool is freed before a full-size decode, to lower
                        // memory use.
                        Glide.get(context).getBitmapPool().trimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE);

                        // get() blocks this background thread until Glide finishes decoding at the
                        // bounds read above, and can throw the InterruptedException and
                        // ExecutionException caught below.
                        Bitmap sourceBitmap = Glide.with(context)
                                .load(photoFile)
                                .asBitmap()
                                .into(imageWidth, imageHeight)
                                .get();
                        String newPath =
                                Environment.getExternalStorageDirectory()
                                        + File.separator
                                        + hindsites + File.separator + thumbs
                                        + File.separator + ImageUtils.generateImageName() + ".jpeg";

                        Bitmap thumbnailBitmap = ImageUtils.scaleBitmap(sourceBitmap, 300, 300);

                        // Files larger than 4 MB are stored as a scaled-down copy
                        if (photoFile.length() > 4194304L)
                        {
                            Bitmap largeBitmap = ImageUtils.scaleBitmap(sourceBitmap, 1080, 1080);
                            path = Environment.getExternalStorageDirectory()
                                    + File.separator + hindsites
                                    + File.separator + albums + File.separator + scaled
                                    + File.separator + ImageUtils.generateImageName() + ".jpeg";
                            largeStream = new FileOutputStream(new File(path));
                            // Both written files use JPEG quality 69 out of 100.
                            largeBitmap.compress(Bitmap.CompressFormat.JPEG, 69, largeStream);
                            if (largeBitmap != null && !largeBitmap.isRecycled())
                            {
                                largeBitmap.recycle();
                            }
                        }
                        // The source is recycled only after both the thumbnail and the large
                        // bitmap have been made from it.
                        if (sourceBitmap != null && !sourceBitmap.isRecycled())
                        {
                            sourceBitmap.recycle();
                        }

                        File thumbnailsFile = new File(newPath);
                        thumbnailStream = new FileOutputStream(thumbnailsFile);
                        thumbnailBitmap.compress(Bitmap.CompressFormat.JPEG, 69, thumbnailStream);
                        if (thumbnailBitmap != null && !thumbnailBitmap.isRecycled())
                        {
                            thumbnailBitmap.recycle();
                        }

                        try
                        {
                            // Each photo's writes run in their own transaction.
                            // setTransactionSuccessful is reached only when no SQLException is
                            // thrown before it.
                            dataSource.beginTransaction();

                            if (activityName.equals(SharedToHindSitesActivity.class.toString())
                                    || activityName.equals(HindSitesCustomImageGalleryActivity.class.toString()))
                            {
                                // An album id of 0 is replaced with the file's last-modified time
                                // in milliseconds before the insert.
                                if (photoItem.getAlbumId() == 0)
                                {
                                    photoItem.setAlbumId(photoFile.lastModified());
                                }
                                // The stored photo path is either the original or the scaled copy,
                                // and newPath is the new thumbnail. The returned row id is kept
                                // through setOwnerId.
                                long newId = dataSource.insertPhoto(
                                        path,
                                        photoItem.getUserId(),
                                        photoItem.getAlbumName(),
                                        photoItem.getTitle(),
                                        photoItem.getTimestamp(),
                                        0,
                                        1,
                                        null,
                                        photoItem.getLatitude(),
                                        photoItem.getLongitude(),
                                        photoItem.getAlbumId(),
                                        newPath,
                                        photoItem.getNote(),
                                        photoItem.getTag(),
                                        photoItem.getStartTime(),
                                        photoItem.getEndTime(),
                                        false);
                                photoItem.setOwnerId(newId);
                            }
                            else
                            {

                                try
                                {
                                    // This branch uses the task's albumId rather than the photo's
                                    // own value. The caption comes from getAlbumName and the
                                    // description from getTitle.
                                    dataSource.setPhotoAlbumId(photoItem.getOwnerId(), albumId);
                                    dataSource.setPhotoThumbnailPath(photoItem.getOwnerId(), newPath);
                                    dataSource.setPhotoCaption(photoItem.getOwnerId(), photoItem.getAlbumName());
                                    dataSource.setPhotoDescription(photoItem.getOwnerId(), photoItem.getTitle());
                                    dataSource.markPhotoPosted(photoItem.getOwnerId());
                                }
                                catch (SQLiteConstraintException exception)
                                {
                                    logger.error("constraint failed");
                                    exception.printStackTrace();
                                }
                            }
                            dataSource.setTransactionSuccessful();
                        } catch (SQLException exception)
                        {
                            exception.printStackTrace();
                        } finally
                        {
                            dataSource.endTransaction();
                        }
                    } catch (IOException | InterruptedException | ExecutionException exception)
                    {
                        exception.printStackTrace();
                    } finally
                    {
                        if (thumbnailStream != null)
                        {
                            try
                            {
                                thumbnailStream.close();
                            }
                            catch (IOException exception)
                            {
                                exception.printStackTrace();
                            }
                        }

                        if (largeStream != null)
                        {
                            try
                            {
                                largeStream.close();
                            }
                            catch (IOException exception)
                            {
                                exception.printStackTrace();
                            }
                        }
                    }
                }
            }
            // This runs once after all photos are processed, and only when the import came from
            // SelectAlbumActivity.
            if (activityName.equals(SelectAlbumActivity.class.toString()))
            {
                dataSource.deleteNullAlbumPhotos();
            }
        }
        catch (SQLException exception)
        {
            exception.printStackTrace();
            logger.error("Error in opening database");
        }
        finally
        {
            dataSource.close();
        }
        return hindsites;
    }

    @Override
    protected void onPostExecute(String result)
    {
        openAlbum(result);
    }

    /**
     * Runs in a fixed order: request a sync, dismiss the dialog, finish the calling activity, then
     * start the new activity stack.
     */
    protected void openAlbum(String hindsites)
    {
        requestAlbumSync();

        Intent intent = new Intent(context, MyAlbumsActivity.class);

        // FLAG_ACTIVITY_NEW_TASK allows starting from the stored context, and
        // FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS keeps the new task out of the recent-apps list.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        Bundle gotBasket = new Bundle();
        gotBasket.putInt("activityType", 1);
        gotBasket.putLong("albumID", albumId);
        gotBasket.putBoolean("fromNotification", true);
        intent.putExtras(gotBasket);

        try
        {
            // dismiss can throw IllegalArgumentException once the dialog's window is no longer
            // attached. The finally block clears the field either way.
            if (progressDialog != null && progressDialog.isShowing())
            {
                progressDialog.dismiss();
            }
        }
        catch (IllegalArgumentException exception)
        {
            exception.printStackTrace();
        }
        finally
        {
            progressDialog = null;
        }

        activity.finish();

        TaskStackBuilder stackBuilder;
        // MainActivity is placed under MyAlbumsActivity, so pressing back from the album list
        // returns to the main screen; both receive the album id.
        stackBuilder = TaskStackBuilder.create(context);
        Intent mainIntent = new Intent(context, MainActivity.class);
        Bundle extras = new Bundle();
        extras.putLong("albumID",albumId);
        mainIntent.putExtras(extras);
        stackBuilder.addNextIntent(mainIntent);
        stackBuilder.addNextIntent(intent);
        stackBuilder.startActivities();
    }

    private void requestAlbumSync()
    {
        String authority = context.getResources().getString(R.string.content_authority);
        Account account = NetworkUtils.getSyncAccount(context);
        logger.debug("Authority :" + authority);
        // A new sync is requested only when none is already active for this account and authority;
        // otherwise the request is just logged.
        if (!ContentResolver.isSyncActive(account, authority))
        {
            Bundle bundle = new Bundle();
            bundle.putInt("syncType", 1);
            bundle.putLong("localAlbumID", albumId);
            // SYNC_EXTRAS_MANUAL makes the sync ignore the user's sync settings and any backoff,
            // and SYNC_EXTRAS_EXPEDITED puts it at the front of the queue.
            bundle.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
            bundle.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
            ContentResolver.requestSync(account, authority, bundle);
            logger.info("Called sync adapter");
        }
        else
        {
            logger.debug("Sync is already running");
        }
    }
}
