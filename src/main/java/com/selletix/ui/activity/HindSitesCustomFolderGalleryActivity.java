/*
 * Lists the device's image folders so the user can pick one when adding photos to a local album.
 * onCreate reads the album id and name, sets up an empty two-column grid backed by
 * FolderGalleryAdapter, and starts loader 0. That loader's FolderGalleryLoaderCallbacks fill the
 * images list from the device.
 */
package com.selletix.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.selletix.hindsites.R;
import com.selletix.ui.adapters.FolderGalleryAdapter;
import com.selletix.ui.custom_components.LocalImage;
import com.selletix.utils.HindSitesLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * First step of adding device photos to an album: the device's image folders in a two-column
 * grid. A tapped folder opens HindSitesCustomImageGalleryActivity for the same album.
 */
public class HindSitesCustomFolderGalleryActivity extends AppCompatActivity {

    final HindSitesLogger logger = new HindSitesLogger(getClass().getSimpleName());
    /**
     * One bucket per folder, filled by FolderGalleryLoaderCallbacks.
     */
    final List<LocalImage> images = new ArrayList<>();
    FolderGalleryAdapter adapter;
    private long albumId;
    private String albumName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hindsites_custom_folder_gallery);

        // Saved state takes priority over the intent. A missing "albumID" reads as 0.
        Bundle extras = savedInstanceState != null ? savedInstanceState : getIntent().getExtras();
        albumId = extras.getLong("albumID");
        albumName = extras.getString("albumName");

        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        // Without an album name, the title falls back to a fixed English string.
        toolbar.setTitle(albumName != null ? albumName : "Select Folder");
        setSupportActionBar(toolbar);

        RecyclerView folderList = (RecyclerView) findViewById(R.id.folderList);
        folderList.setHasFixedSize(true);
        folderList.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2));
        adapter = new FolderGalleryAdapter(getApplicationContext(), albumId);
        folderList.setAdapter(adapter);

        // initLoader reuses an existing loader with id 0 after a configuration change instead of
        // creating a new one.
        getSupportLoaderManager().initLoader(0, null, new FolderGalleryLoaderCallbacks(this));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("albumID", albumId);
        outState.putString("albumName", albumName);
    }
}
