package com.selletix.ui.activity;

import android.support.v4.view.ViewPager;
import android.widget.Toast;

import com.selletix.db.AlbumDataSource;
import com.selletix.hindsites.R;
import com.selletix.restful.model.Photo;

import java.lang.reflect.Type;
import java.sql.SQLException;
import java.util.List;

/**
 * When the third page is selected, shows a toast telling how many photos of the current album are geotagged.
 */
class GeotagToastListener implements ViewPager.OnPageChangeListener {
    /** The activity which contains the ViewPager */
    final FeedAlbumActivity activity;

    /**
     * Initalize with the activity which contains the ViewPager
     *
     * @param activity The FeedAlbumActivity whose album is checked
     */
    GeotagToastListener(FeedAlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Only index 2 (the third page, counting from zero) runs the geotag count; every other
        // position does nothing.
        if (position == 2) {
            // Any pending dismiss callback runs and is cleared before the photos are counted.
            if (FeedAlbumActivity.listener != null) {
                FeedAlbumActivity.listener.onDismiss();
                FeedAlbumActivity.clearListener();
            }
            // get blob and parse it all just like you do in the adapter
            AlbumDataSource ds = AlbumDataSource.getInstance(activity.getApplicationContext());
            // initialize vars for geotagged info
            long geotaggedPhotos = 0;
            long photosInAlbum = 0;
            // get the json and parse it
            try {
                // open the datasource
                ds.open();
                // get the json as a string
                String json = ds.getBlobData(activity.albumId);
                // create our type token
                Type listType = new AlbumListTypeToken(this).getType();
                // create gson object
                com.google.gson.Gson gson = new com.google.gson.Gson();
                // parse the JSON into a list of photo objects
                List<Photo> photos = gson.fromJson(json, listType);
                // count the photos that have a latlng
                for (Photo photo : photos) {
                    // a zero latitude or longitude means the photo has no geotag
                    if (photo.getLatitude() != 0 && photo.getLongitude() != 0) {
                        geotaggedPhotos++;
                    }
                }
                photosInAlbum = photos.size();
                // Some but not all photos geotagged, e.g. 3 of 5, shows geotaggedPhotosText(3, 5);
                // an album where every photo is geotagged shows no toast.
                if (geotaggedPhotos < photosInAlbum && geotaggedPhotos != 0) {
                    Toast.makeText(activity.getApplicationContext(), activity.geotaggedPhotosText(geotaggedPhotos, photosInAlbum), Toast.LENGTH_LONG)
                            .show();
                } else if (geotaggedPhotos == 0 && photosInAlbum != 0) {
                    // No geotagged photos in a non-empty album. An empty album (0 of 0) matches
                    // neither branch and shows nothing.
                    Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.toast_no_geotag), Toast.LENGTH_LONG).show();
                }
            } catch (SQLException e) {
                e.printStackTrace();
            } finally {
                // Runs after a SQLException too, so the data source is closed on every path
                // through the try.
                ds.close();
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
