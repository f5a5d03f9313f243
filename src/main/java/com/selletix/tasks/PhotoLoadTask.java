/*
 * Loads one photo into a zoomable image view for the caption editor, and shows a progress layout
 * while it works. In the background it resolves the photo's thumbnail path. A Google Photos
 * content URI is first decoded, shrunk and saved as a local JPEG; any other path is read directly.
 * Glide then decodes the file to fit within width by height. Back on the UI thread the bitmap is
 * shown if the view still exists, and the photo is always passed to the strip adapter at its
 * position, with its thumbnail URL updated when a local copy was made.
 */
package com.selletix.tasks;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.selletix.db.Photo;
import com.selletix.hindsites.R;
import com.selletix.ui.adapters.ThumbnailStripAdapter;
import com.selletix.ui.album.CaptionEditor;
import com.selletix.ui.custom_components.TouchImageView;
import com.selletix.utils.HindSitesLogger;
import com.selletix.utils.UriUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.Calendar;

public class PhotoLoadTask extends AsyncTask<String, Void, Bitmap> {

    /**
     * Held weakly so a pending task does not keep a closed screen's view in memory.
     */
    private final WeakReference<TouchImageView> imageViewRef;
    private final int width;
    private final int height;
    private final CaptionEditor owner;
    /**
     * Changed by saveBitmap, so the adapter later receives the local file path instead of the
     * content URI.
     */
    private Photo photo;
    private Context context;
    private RelativeLayout progressLayout;
    private int position;
    private ThumbnailStripAdapter listener;

    private final HindSitesLogger logger = new HindSitesLogger(getClass().toString());

    public PhotoLoadTask(final CaptionEditor owner, Photo photo, final int width, final int height,
                         final TouchImageView imageView, final Context context,
                         RelativeLayout progressLayout, int position, ThumbnailStripAdapter listener) {

        this.owner = owner;
        this.imageViewRef = new WeakReference<>(imageView);
        this.photo = photo;
        this.width = width;
        this.height = height;
        this.context = context;
        this.progressLayout = progressLayout;
        this.position = position;
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        return loadBitmap(params);
    }

    protected Bitmap loadBitmap(String... params) {
        Bitmap returnValue;
        String filePath;
        String filename = null;

        try {

            filePath = photo.getThumbnailUrl();

            // A content URI string cannot be opened as a File, hence the copy to local storage
            // first.
            if(UriUtils.isGooglePhotosUri(Uri.parse(filePath))){

                // copy the content uri into a local scaled file first
                Bitmap bmp = loadScaledBitmap(Uri.parse(filePath));
                File sdCard = Environment.getExternalStorageDirectory();
                String folder = sdCard + File.separator + context.getResources().getString(R.string.hindsites_folder_name);

                // The name uses the current time in milliseconds, so each load writes a new file.
                filename = folder + Calendar.getInstance().getTimeInMillis() + ".jpg";

                // A null path from saveBitmap makes new File throw below, and the catch turns that
                // into a null result.
                filePath = saveBitmap(bmp, filename);

                logger.debug("image from loader : " + bmp.getHeight());

                // get() blocks until Glide finishes, which is why this runs in doInBackground;
                // fitCenter with override keeps the aspect ratio inside width by height.
                returnValue = Glide.with(owner)
                        .load(new File(filePath))
                        .asBitmap()
                        .fitCenter()
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .override(width,height)
                        .into(width, height)
                        .get();
            } else {
                returnValue = Glide.with(owner)
                        .load(new File(filePath))
                        .asBitmap()
                        .fitCenter()
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .override(width,height)
                        .into(width, height)
                        .get();
            }

        } catch (Exception e) {
            // Any failure, such as a missing file or an unreadable URI, yields null, which
            // onBitmapLoaded handles.
            returnValue = null;
            e.printStackTrace();
        }
        return returnValue;
    }

    private Bitmap loadScaledBitmap(Uri uri) {

        Bitmap scaledBitmap = null;
        Bitmap bmp = null;

        // The stream is closed by try-with-resources; if it cannot be opened, the IOException is
        // caught and null is returned.
        try (InputStream inputStream = context.getContentResolver().openInputStream(uri)) {
           bmp = BitmapFactory.decodeStream(inputStream);
            // Each side is divided by 6 with integer division, for example 4032 by 3024 becomes
            // 672 by 504, with filtering off.
            scaledBitmap = Bitmap.createScaledBitmap(bmp, bmp.getWidth() / 6, bmp.getHeight() / 6, false);
            logger.info("scaled Image; " + scaledBitmap.getHeight());

        } catch (IOException e) {
            e.printStackTrace();
        }
        return scaledBitmap;
    }

    private String saveBitmap(Bitmap bmp, String filename) {
        String path = null;

        if(bmp != null) {

            File f = new File(filename);

            // An existing file is overwritten; otherwise a new one is created first, and failure
            // to create it returns null.
            if(!f.exists()) {

                try {
                    if (!f.createNewFile())
                        return null;
                } catch (IOException e) {
                    e.printStackTrace();
                    return path;
                }
            }

            try (OutputStream outputStream = new FileOutputStream(f)) {

                // JPEG at quality 100 keeps the scaled image with the least loss.
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);

                outputStream.flush();
                outputStream.close();

                logger.debug("final path" + f.getPath());

                // The photo now points at the local copy, and that is what the strip adapter
                // receives in onBitmapLoaded.
                photo.setThumbnailUrl(f.getPath());

                return f.getPath();

            } catch (IOException e) {
                e.printStackTrace();
            }

        }

        // Reached with null when the bitmap was null or writing failed.
        return path;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        onBitmapLoaded(bitmap);
    }


    protected void onBitmapLoaded(Bitmap bitmap) {
        super.onPostExecute(bitmap);

        if (imageViewRef != null) {
            TouchImageView imageView = imageViewRef.get();
            if (imageView != null) {
                // With a null bitmap the view keeps its current image and only a warning is
                // logged.
                if (bitmap!=null) {
                    imageView.setImageBitmap(bitmap);
                    // Zoom is reset so the new image starts unzoomed rather than keeping the
                    // previous image's zoom.
                    imageView.resetZoom();
                } else {
                    logger.warn("bitmap recycle");
                }
            }
        }
        // Runs even when loading failed, so the strip is updated with the photo in every case.
        listener.setItem(position, photo);
        logger.info(" google photos uri position" + position);

        // Hidden last, after the view and the adapter are updated.
        progressLayout.setVisibility(View.GONE);
    }

}
