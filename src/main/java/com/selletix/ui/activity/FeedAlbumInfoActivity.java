package com.selletix.ui.activity;

import android.os.Bundle;

import com.selletix.hindsites.R;
import com.selletix.tasks.FeedAlbumInfoTask;

/**
 * Details of a server album: cover, name, description and active contributors, with a share
 * button. FeedAlbumInfoTask loads the album and AlbumDetailsCallback fills the views and sets the
 * toolbar.
 */
public class FeedAlbumInfoActivity extends android.support.v7.app.AppCompatActivity {

    /**
     * Server id of the album.
     */
    String albumId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_album_info);

        if (savedInstanceState != null) {
            albumId = savedInstanceState.getString("albumID");
        } else {
            albumId = getIntent().getExtras().getString("albumID");
        }

        new FeedAlbumInfoTask(getApplicationContext(), albumId, findViewById(android.R.id.content), this).execute();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("albumID", albumId);
    }
}
