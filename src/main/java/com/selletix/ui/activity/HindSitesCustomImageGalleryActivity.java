/*
 * Shows the images of one device folder in a three-column selectable grid and passes the chosen
 * ones on. onCreate reads the folder path, folder name and album id, queries MediaStore once
 * through loadImages, and hands the result to SelectableGalleryAdapter, which reports selection
 * changes to SelectionCountListener. Next turns the selection into unsaved Photo rows with
 * toPhotos. It sends them, with the album id and this class's name, to PhotoCaptionActivity in a
 * "photoObject" bundle.
 */
package com.selletix.ui.activity;

import android.content.Intent;
import android.database.Cursor;
import android.media.ExifInterface;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.selletix.db.AlbumDataSource;
import com.selletix.db.Contact;
import com.selletix.db.Photo;
import com.selletix.hindsites.R;
import com.selletix.ui.adapters.SelectableGalleryAdapter;
import com.selletix.ui.custom_components.LocalImage2;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Second step of adding device photos to an album: the images of one folder, up to 20 of which
 * can be selected. The title counts the selection. Next hands the selection to
 * PhotoCaptionActivity, whose import stores the photos in the album.
 */
public class HindSitesCustomImageGalleryActivity extends AppCompatActivity {

    private SelectableGalleryAdapter adapter;
    private long albumId;
    private String path;
    private String folderName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hindsites_custom_image_gallery);

        // A launch carries all three values in the "pathBundle" extra. After recreation the same
        // keys come from saved state.
        Bundle bundle = savedInstanceState != null ? savedInstanceState : getIntent().getBundleExtra("pathBundle");
        path = bundle.getString("path");
        folderName = bundle.getString("folderName");
        albumId = bundle.getLong("albumID");

        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        toolbar.setTitle(getString(R.string.title_activity_hindsites_custom_image_gallery));
        toolbar.setSubtitle(folderName);
        setSupportActionBar(toolbar);

        RecyclerView imageGrid = (RecyclerView) findViewById(R.id.image_gallery);
        imageGrid.setHasFixedSize(true);
        imageGrid.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
        adapter = new SelectableGalleryAdapter(getApplicationContext(), new SelectionCountListener(this));
        imageGrid.setAdapter(adapter);
        // The MediaStore query runs on the main thread, once for each onCreate.
        adapter.setItems(loadImages());
    }

    /**
     * The images directly inside the folder, newest first, as FolderGalleryLoaderCallbacks
     * grouped them.
     */
    private List<LocalImage2> loadImages() {
        List<LocalImage2> folderImages = new ArrayList<>();
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.DATE_ADDED};
        // The LIKE pattern matches every path under the folder, including files in subfolders, and
        // any % or _ in the folder path acts as a wildcard. The exact parent check below does the
        // real filtering.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, MediaStore.Images.Media.DATA + " LIKE ?", new String[]{path + File.separator + "%"},
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Columns are read by index in projection order: 0 is the file path, 1 the display
                // name and 2 the date added.
                String imagePath = cursor.getString(0);
                File parent = new File(imagePath).getParentFile();
                // Keeps only files directly in the folder. With path /sdcard/DCIM,
                // /sdcard/DCIM/a.jpg is kept, but /sdcard/DCIM/Camera/b.jpg is skipped because its
                // parent is /sdcard/DCIM/Camera.
                if (parent != null && parent.getAbsolutePath().equals(path)) {
                    folderImages.add(new LocalImage2(imagePath, cursor.getString(1), cursor.getLong(2)));
                }
            }
            cursor.close();
        }
        return folderImages;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_post_photos, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_next) {
            List<LocalImage2> selected = adapter.getSelectedItems();
            // With nothing selected, the screen stays open and a toast is shown.
            if (selected.isEmpty()) {
                Toast.makeText(getApplicationContext(), R.string.toast_no_photos_selected, Toast.LENGTH_LONG).show();
            } else {
                Intent intent = new Intent(getApplicationContext(), PhotoCaptionActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Bundle bundle = new Bundle();
                bundle.putLong("albumID", albumId);
                // The list is cast to Serializable so the bundle can carry it to
                // PhotoCaptionActivity.
                bundle.putSerializable("photoList", (Serializable) toPhotos(selected));
                bundle.putInt("position", 0);
                // ImageImportTask inserts new photo rows for this calling activity.
                bundle.putString("callingActivity", HindSitesCustomImageGalleryActivity.class.toString());
                intent.putExtra("photoObject", bundle);
                startActivity(intent);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds unsaved photo rows, set as AlbumDataSource maps them: the file path (local photo
     * path), the album id, the current user as the one who took them and the GPS position from
     * the file, or 0 when it has none.
     */
    private List<Photo> toPhotos(List<LocalImage2> selected) {
        // If the user lookup throws, selfId stays -1 and every photo gets that value.
        long selfId = -1;
        AlbumDataSource dataSource = AlbumDataSource.getInstance(getApplicationContext());
        try {
            dataSource.open();
            Contact self = dataSource.getUserByGoogleId(dataSource.getSelfEmail());
            selfId = self.getId();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            dataSource.close();
        }

        List<Photo> photos = new ArrayList<>();
        for (LocalImage2 image : selected) {
            Photo photo = new Photo();
            photo.setThumbnailUrl(image.path);
            // The album id goes in the userId field and the user's id in the timestamp field, both
            // narrowed to int.
            photo.setUserId((int) albumId);
            photo.setTimestamp((int) selfId);
            // Both coordinates start at 0, so a file without GPS tags, or one ExifInterface cannot
            // read, gets 0, 0.
            double latitude = 0.0;
            double longitude = 0.0;
            try {
                float[] latLng = new float[2];
                if (new ExifInterface(image.path).getLatLong(latLng)) {
                    latitude = latLng[0];
                    longitude = latLng[1];
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            photo.setLatitude(latitude);
            photo.setLongitude(longitude);
            photos.add(photo);
        }
        return photos;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // These are the keys onCreate reads, so a recreated activity queries the same folder
        // again. The selection is not written here.
        super.onSaveInstanceState(outState);
        outState.putString("path", path);
        outState.putString("folderName", folderName);
        outState.putLong("albumID", albumId);
    }
}
