/*
 * Screen that lists the viewers of one album. It reads the album's server id from the launching
 * intent or from saved state, then sets up the retry button, the list and the panels. It starts an
 * AlbumViewersTask on every resume, so the list reloads each time the screen returns to the
 * foreground. The id is written back to saved state so a recreated activity reloads the same
 * album.
 */
package com.selletix.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.selletix.hindsites.R;
import com.selletix.tasks.AlbumViewersTask;

public class ShowViewersActivity extends android.support.v7.app.AppCompatActivity {

    String albumId;
    ShowViewersActivity activity;
    RelativeLayout loadingPanel;
    RelativeLayout retryPanel;
    RecyclerView viewerList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_viewers);
        activity = this;

        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        toolbar.setTitle("Viewers");
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // A restored instance reads the id saved in onSaveInstanceState. A first launch requires
        // the launching intent to carry extras with the id.
        if (savedInstanceState != null){
            albumId = savedInstanceState.getString("serverAlbumID");
        } else {
            albumId = getIntent().getExtras().getString("serverAlbumID");
        }

        loadingPanel = (RelativeLayout) findViewById(R.id.loadingPanel);
        retryPanel = (RelativeLayout) findViewById(R.id.retryPanel);

        Button retryButton = (Button) findViewById(R.id.retryButton);
        retryButton.setOnClickListener(new ShowViewersClickListener(this));

        viewerList = (RecyclerView) findViewById(R.id.viewers);
        // setHasFixedSize tells the RecyclerView that adapter changes do not alter its own size,
        // so it can skip a full relayout on item changes.
        viewerList.setHasFixedSize(true);
        viewerList.setLayoutManager(new LinearLayoutManager(this));


    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs in onResume rather than onCreate, so the viewers are fetched again after every
        // return to this screen. It uses the album id set in onCreate.
        new AlbumViewersTask(getApplicationContext(),viewerList,albumId,loadingPanel,retryPanel,this).execute();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_no_settings, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // The key must match the one read in onCreate so a recreated screen finds the same album.
        savedInstanceState.putString("serverAlbumID",albumId);
    }
}
