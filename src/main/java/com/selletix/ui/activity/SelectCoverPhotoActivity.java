/*
 * Shows a three-column grid of an album's posted photos for choosing a cover, or a message panel
 * when the album has none. The album id comes from the "albumID" extra on first launch and from
 * saved state afterwards, and onSaveInstanceState writes it back under the same key. Photos are
 * read once in onCreate, so the grid is not refreshed when the screen resumes.
 */
package com.selletix.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import com.selletix.db.AlbumDataSource;
import com.selletix.db.Photo;
import com.selletix.hindsites.R;
import com.selletix.ui.adapters.GalleryAdapter;

import java.sql.SQLException;
import java.util.List;

public class SelectCoverPhotoActivity extends AppCompatActivity {

    /**
     * Local album id used for the posted-photo query.
     */
    private long albumId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_cover_photo);

        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        toolbar.setTitle("Select Cover Photo");
        setSupportActionBar(toolbar);

        if (savedInstanceState != null) {
            albumId = savedInstanceState.getLong("albumID");
        } else {
            Bundle b = getIntent().getExtras();
            // If the extras lack "albumID", getLong returns 0 and the query runs with that id.
            albumId = b.getLong("albumID");
        }

        RecyclerView images = (RecyclerView) findViewById(R.id.image_gallery);
        RelativeLayout messageLayout = (RelativeLayout) findViewById(R.id.message);

        AlbumDataSource dataSource = AlbumDataSource.getInstance(getApplicationContext());

        try {
            dataSource.open();
            List<Photo> photos = dataSource.getPostedPhotos(albumId);

            if (photos.isEmpty()) {

                messageLayout.setVisibility(View.VISIBLE);
                images.setVisibility(View.GONE);

            } else {

                messageLayout.setVisibility(View.GONE);
                images.setVisibility(View.VISIBLE);

                // Three spans, orientation 1 (vertical), not reversed.
                GridLayoutManager mLayoutManager = new GridLayoutManager(getApplicationContext(), 3, 1, false);
                images.setHasFixedSize(true);
                images.setLayoutManager(mLayoutManager);

                // The adapter is built only when photos is non-empty, and it receives both the
                // application context and this activity.
                GalleryAdapter galleryAdapter = new GalleryAdapter(getApplicationContext(),
                        this, photos);
                images.setAdapter(galleryAdapter);
            }
        } catch (SQLException e) {
            // On a query failure neither view's visibility is changed, so the layout's default
            // visibility stays in effect.
            e.printStackTrace();
        } finally {
            dataSource.close();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_select_cover_photo, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // No item of the inflated menu is handled here; every selection goes to the default
        // handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("albumID", albumId);
    }
}
