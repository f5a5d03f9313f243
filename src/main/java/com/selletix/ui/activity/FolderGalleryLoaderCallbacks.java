/*
 * Loads every image in the external media store, newest first, and groups the images into folder
 * buckets for the gallery activity. The loader returns a cursor with path, display-name,
 * date-added and id columns. When loading finishes, each row becomes an image and is placed in a
 * bucket named after its parent directory. The activity's bucket list is then handed to its
 * adapter. The query and the row reads share the projection array, so its order fixes which index
 * means which column.
 */
package com.selletix.ui.activity;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;

import com.selletix.ui.custom_components.LocalImage;
import com.selletix.ui.custom_components.LocalImage2;

import java.io.File;
import java.util.ArrayList;

class FolderGalleryLoaderCallbacks implements android.support.v4.app.LoaderManager.LoaderCallbacks<Cursor> {
    private final String[] projection;
    final HindSitesCustomFolderGalleryActivity activity;

    FolderGalleryLoaderCallbacks(HindSitesCustomFolderGalleryActivity activity) {
        this.activity = activity;
        // Reordering these entries changes both the sort column (index 2) and the values read for
        // each row (indices 0 to 2).
        projection = new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.ImageColumns._ID};
    }

    // create the loader over all external images, newest first
    @Override
    public android.support.v4.content.Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return new android.support.v4.content.CursorLoader(activity.getApplicationContext(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null,
                projection[2] + " DESC");
    }

    // load finished: group the images by their folder
    @Override
    public void onLoadFinished(android.support.v4.content.Loader<Cursor> loader, Cursor data) {
        // A null or empty cursor leaves the activity's current list and adapter untouched.
        if (data != null && data.getCount() > 0) {
            data.moveToFirst();
            // The list is cleared only after a non-empty result arrives, so a reload rebuilds the
            // buckets instead of adding duplicates.
            activity.images.clear();

            do {
                String path = data.getString(data.getColumnIndexOrThrow(projection[0]));

                String filename = data.getString(data
                        .getColumnIndexOrThrow(projection[1]));
                long added = data.getLong(data
                        .getColumnIndexOrThrow(projection[2]));

                LocalImage2 image = new LocalImage2(path, filename,
                        added);


                // The bucket key is the image's parent directory. For example,
                // /sdcard/DCIM/Camera/a.jpg gives the name Camera and the path
                // /sdcard/DCIM/Camera.
                File folder = new File(path).getParentFile();

                LocalImage bucket = new LocalImage();
                bucket.name = folder.getName();
                bucket.path = folder.getAbsolutePath();
                // Rows arrive newest first, so the cover kept on a stored bucket is the first
                // image seen in that folder, which is its newest.
                bucket.cover = image;

                activity.logger.debug(folder.getAbsolutePath());

                // contains and indexOf use LocalImage.equals, so the grouping depends on how that
                // method compares buckets. A match gets the image appended; a new bucket starts a
                // fresh list.
                if (!activity.images.contains(bucket)) {
                    bucket.images= new ArrayList<>(
                    );
                    bucket.images.add(image);
                    activity.images.add(bucket);
                } else {
                    LocalImage existingBucket = activity.images.get(activity.images.indexOf(bucket));
                    existingBucket.images.add(image);
                }
            } while (data.moveToNext());
            activity.adapter.setFolders(activity.images);


        }
    }

    // loader reset
    @Override
    public void onLoaderReset(android.support.v4.content.Loader<Cursor> loader) {
    }

}
