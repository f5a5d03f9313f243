/*
 * Lets the user pick up to 20 recent photos from a three-column grid and send them on to
 * SelectAlbumActivity. On creation it cancels the notification whose id arrives in the intent. It
 * then loads the photos stored under album id -1, drops any whose thumbnail file no longer exists,
 * and shows either the grid or a no-photos message. The grid adapter holds the selection; the Next
 * action reads it, checks its size and starts the album picker with it. Pressing back calls
 * deleteNullAlbumPhotos and resets the unreviewed-photo count.
 */
package com.selletix.ui.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.selletix.hindsites.R;
import com.selletix.db.AlbumDataSource;
import com.selletix.db.Photo;
import com.selletix.ui.adapters.PhotoGridAdapter;
import com.selletix.utils.HindSitesLogger;
import com.selletix.utils.PreferencesUtils;

import java.io.File;
import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

/**
 * PostPhotos Activity that displays the list of recent images, selected by user.
 *
 *
 */

public class PostPhotosToAlbumActivity extends android.support.v7.app.AppCompatActivity {

    /**
     * Holds the selection last read from the grid adapter. It is saved and restored across
     * recreation and replaced each time Next is pressed.
     */
    private List<Photo> selectedPhotos;
    private int notificationKey;
    private PhotoGridAdapter photoAdapter;
    private final HindSitesLogger logger = new HindSitesLogger(PostPhotosToAlbumActivity.this.getClass().getSimpleName());

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        logger.log("pending intent called..");
        setContentView(R.layout.activity_post_photo);

        com.crashlytics.android.answers.Answers.getInstance().logContentView(new com.crashlytics.android.answers.ContentViewEvent().putContentName("Camera Notification"));
        if (savedInstanceState != null) {
            notificationKey = savedInstanceState.getInt("notificationKey");
            selectedPhotos = (List<Photo>) savedInstanceState.getSerializable("selectedPhotoList");
        } else {
            // On first launch the intent must carry extras with "notificationKey"; if getExtras()
            // returns null, this line throws.
            notificationKey = getIntent().getExtras().getInt("notificationKey");
            selectedPhotos = new ArrayList<Photo>();
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        toolbar.setTitle("Select Photos");
        setSupportActionBar(toolbar);
        NotificationManager notificationManager = (NotificationManager) getApplicationContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);

        // Removes the notification whose id came from the intent or saved state.
        notificationManager.cancel(notificationKey);
        RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.image_gallery);
        RelativeLayout noPhotos = (RelativeLayout) findViewById(R.id.message);
        GridLayoutManager mLayoutManager = new GridLayoutManager(getApplicationContext(), 3, GridLayoutManager.VERTICAL, false);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(mLayoutManager);


        AlbumDataSource dataSource = AlbumDataSource.getInstance(getApplicationContext());
        try {
            dataSource.open();
            // Loads the photos filed under album id -1; after filtering, this list is what the
            // grid shows.
            List<Photo> photos = dataSource.getPhotosByAlbumId(-1);
            // A ListIterator lets entries be removed during the walk without a
            // ConcurrentModificationException.
            ListIterator<Photo> iterator = photos.listIterator();
            while (iterator.hasNext()) {
                Photo photo = iterator.next();

                File file = new File(photo.getThumbnailUrl());
                if (!file.exists()) {
                    iterator.remove();
                }
            }
            // This check runs after filtering, so a list whose thumbnails are all missing also
            // shows the message.
            if (photos.isEmpty()) {
                mRecyclerView.setVisibility(View.GONE);
                noPhotos.setVisibility(View.VISIBLE);
            } else {

                mRecyclerView.setVisibility(View.VISIBLE);
                noPhotos.setVisibility(View.GONE);

                photoAdapter = new PhotoGridAdapter(getApplicationContext(), photos, new PhotoSelectionListener(this));
                mRecyclerView.setAdapter(photoAdapter);
                mRecyclerView.setLayoutManager(mLayoutManager);

            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            // The data source is closed even after an SQLException, which is only printed.
            dataSource.close();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_post_photos, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;

        if (item.getItemId() == R.id.action_next) {

            // no adapter is set when there are no photos to choose from
            selectedPhotos = photoAdapter != null ? photoAdapter.getSelectedPhotos() : new ArrayList<Photo>();
            // With 0 selected, a toast is shown and nothing else happens; 1 to 20 continue to the
            // album picker; 21 or more go to the branch below.
            if (selectedPhotos.isEmpty()) {
                Toast.makeText(getApplicationContext(), R.string.toast_no_photos_selected, Toast.LENGTH_LONG).show();
            } else if (selectedPhotos.size() > 20) {
                // Reached for more than 20 selected photos; the item is reported as not handled.
                Toast.makeText(getApplicationContext(), R.string.toast_maximum_20, Toast.LENGTH_LONG).show();
                result = false;
            } else {
                // Resets the stored unreviewed-photo count to 0 once a valid selection moves on.
                PreferencesUtils.putLong(getApplicationContext(), "unreviewedPhotos", 0L);
                Intent intent = new Intent(getApplicationContext(), SelectAlbumActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Bundle bundle = new Bundle();
                // The key photoList is the one SelectAlbumActivity reads from its extras.
                bundle.putSerializable("photoList", (Serializable) selectedPhotos);
                intent.putExtras(bundle);
                startActivity(intent);
            }

        } else
            result = super.onOptionsItemSelected(item);

        return result;
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        savedInstanceState.putInt("notificationKey", notificationKey);
        savedInstanceState.putSerializable("selectedPhotoList", (Serializable) selectedPhotos);

    }

    @Override
    public void onBackPressed() {

        // The base class handles the back action first; the cleanup below still runs afterwards in
        // the same call.
        super.onBackPressed();

        AlbumDataSource dataSource = AlbumDataSource.getInstance(getApplicationContext());
        try {
            dataSource.open();
            // Unlike Next, back calls deleteNullAlbumPhotos and also zeroes the unreviewed count.
            dataSource.deleteNullAlbumPhotos();
            PreferencesUtils.putLong(getApplicationContext(), "unreviewedPhotos", 0L);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            dataSource.close();
        }
    }

}
