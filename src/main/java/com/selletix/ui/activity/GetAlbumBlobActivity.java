package com.selletix.ui.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.selletix.hindsites.R;
import com.selletix.tasks.AlbumBlobTask;

/**
 * Fetches the photos of a server album, stores them as the album's blob and hands over to
 * FeedAlbumActivity (AlbumBlobCallback). While loading only the loading panel shows; a failed
 * request shows the retry panel, and an album the user may not see shows the forbidden panel.
 */
public class GetAlbumBlobActivity extends android.support.v7.app.AppCompatActivity {

    String albumId;
    String albumName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_album_blob);

        // A recreated activity takes the album from saved state; a launch requires the "albumID"
        // extra (server album id) and may carry "albumName".
        if (savedInstanceState != null) {
            albumId = savedInstanceState.getString("albumID");
            albumName = savedInstanceState.getString("albumName");
        } else {
            albumId = getIntent().getExtras().getString("albumID");
            albumName = getIntent().getExtras().getString("albumName");
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        if (albumName != null) {
            toolbar.setTitle(albumName);
        }
        setSupportActionBar(toolbar);

        RelativeLayout loadingPanel = (RelativeLayout) findViewById(R.id.loadingPanel);
        RelativeLayout retryPanel = (RelativeLayout) findViewById(R.id.retryPanel);
        RelativeLayout forbiddenPanel = (RelativeLayout) findViewById(R.id.forbiddenPanel);

        // The retry panel is the task's content layout: it is shown again when a request fails.
        Button retryButton = (Button) findViewById(R.id.retryButton);
        retryButton.setOnClickListener(new AlbumBlobClickListener(this, loadingPanel, retryPanel, forbiddenPanel));

        new AlbumBlobTask(this, albumId, albumName, loadingPanel, retryPanel, forbiddenPanel)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("albumID", albumId);
        outState.putString("albumName", albumName);
    }
}
