/*
 * Receives images shared from other apps and lets the user choose a local album for them. onCreate
 * collects image URIs from a single or multiple share intent into selectedUris, then builds the
 * layout. onResume lists the albums from getAlbumsNotViewer with their posted photo counts. The
 * same selectedUris list is passed to each SharedAlbumAdapter, together with this activity.
 */
package com.selletix.ui.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.selletix.db.Album;
import com.selletix.db.AlbumDataSource;
import com.selletix.hindsites.R;
import com.selletix.ui.adapters.SharedAlbumAdapter;
import com.selletix.ui.custom_components.AlbumItem;
import com.selletix.utils.HindSitesLogger;
import com.selletix.utils.StringUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class SharedToHindSitesActivity extends AppCompatActivity {

    private final HindSitesLogger logger = new HindSitesLogger(this.getClass().toString());
    private TextView messageText;
    private RecyclerView albumList;
    /**
     * Filled only in onCreate from the incoming intent and not written to instance state; after
     * recreation it is rebuilt from the same intent.
     */
    private List<Uri> selectedUris = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        Intent intent = getIntent();

        String action = intent.getAction();
        String type = intent.getType();

        // Intent parsing runs before setContentView because it needs no views. ACTION_SEND with an
        // image type adds one URI, and ACTION_SEND with a non-image type adds nothing and logs
        // nothing. ACTION_SEND or ACTION_SEND_MULTIPLE with a null type, or any other action,
        // falls through to the error log.
        if(Intent.ACTION_SEND.equals(action) && type!=null) {
            if (type.startsWith("image")) {
                handleSingleImage(intent);
            }
        } else if (Intent.ACTION_SEND_MULTIPLE.equals(action) && type!=null) {
            // For multiple shares the intent type is not checked here; each URI is filtered on its
            // own type instead.
            handleMultipleImages(intent);
        } else {
            logger.error("Empty intent :75476565 ");
        }

        setContentView(R.layout.activity_share_to_hindsites);

        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        toolbar.setTitle("Select Pictorama Album");
        setSupportActionBar(toolbar);

        messageText = (TextView) findViewById(R.id.message);
        albumList = (RecyclerView) findViewById(R.id.cardList);
        albumList.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplication());
        albumList.setLayoutManager(layoutManager);
    }

    @Override
    public void onResume() {
        super.onResume();

        AlbumDataSource albumDataSource = AlbumDataSource.getInstance(getApplicationContext());
        try {
            albumDataSource.open();
            List<Album> albums = albumDataSource.getAlbumsNotViewer();

            if (albums.isEmpty()) {
                messageText.setVisibility(View.VISIBLE);
                albumList.setVisibility(View.GONE);
            } else {
                messageText.setVisibility(View.GONE);
                albumList.setVisibility(View.VISIBLE);
                List<AlbumItem> albumItems = new ArrayList<>();
                for (Album album : albums) {
                    long numPhotos = albumDataSource.getPostedPhotoCount(album.getAlbumId());
                    AlbumItem item = new AlbumItem(album.getAlbumId(),album.getAlbumName(),album.getCover(),numPhotos,album.getServerAlbumId());
                    albumItems.add(item);
                }
                    // The adapter gets the selectedUris field itself and this activity.
                    SharedAlbumAdapter adapter = new SharedAlbumAdapter(getApplicationContext(),albumItems,this.selectedUris,this);
                albumList.setAdapter(adapter);

            }
        } catch (SQLException e) {
            // A database error is shown the same way as having no albums: message visible, list
            // hidden.
            e.printStackTrace();
            messageText.setVisibility(View.VISIBLE);
            albumList.setVisibility(View.GONE);
        } finally {
            albumDataSource.close();
        }
    }

    private void handleSingleImage(Intent intent) {
        // A missing EXTRA_STREAM leaves the list empty, and the album list is still shown.
        Uri imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        if (imageUri != null) {
            selectedUris.add(imageUri);
        }
    }

    private void handleMultipleImages(Intent intent) {

        ArrayList<Uri> images = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        if (images == null) {
            return;
        }
        ContentResolver contentResolver = this.getApplicationContext().getContentResolver();
        for (Uri uri : images) {
            // The content resolver supplies each URI's own MIME type. URIs whose type is null,
            // empty or not an image, such as video/mp4, are skipped.
            String type = contentResolver.getType(uri);
            if (!StringUtils.isNullOrEmpty(type)) {
                if (type.startsWith("image")) {
                    selectedUris.add(uri);
                }
            }
        }
    }

}
