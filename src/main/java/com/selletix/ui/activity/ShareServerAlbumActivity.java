/*
 * Lets the user pick contributors to become viewers of a server-side album, then shares the album
 * with them. onCreate reads the server album id and an optional caller code, prepares a contact
 * list and a two-column contributor grid, and starts AlbumContributorsTask with them. The retry
 * button's listener holds the same views. The Done item reads the selected contributors back from
 * the grid's adapter and starts ShareAlbumTask with their ids; the caller code only changes what
 * happens when nothing is selected.
 */
package com.selletix.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.selletix.db.AlbumDataSource;
import com.selletix.hindsites.R;
import com.selletix.tasks.AlbumContributorsTask;
import com.selletix.tasks.ShareAlbumTask;
import com.selletix.ui.adapters.SelectableContributorAdapter;
import com.selletix.ui.custom_components.Contributor;

import java.sql.SQLException;
import java.util.List;

import org.json.JSONArray;

public class ShareServerAlbumActivity extends AppCompatActivity {

    /**
     * Server-side album id, read from the "serverAlbumID" extra and kept across recreation.
     */
    String albumId;
    /**
     * Caller code: 1 makes an empty selection cancel and close the screen; any other value,
     * including the default 0, shows a toast and keeps the screen open.
     */
    private int callingActivity = 0;
    private Context context;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_contributors);
        context = getApplicationContext();

        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        RelativeLayout retryPanel = (RelativeLayout) findViewById(R.id.retryPanel);
        Button retryButton = (Button) findViewById(R.id.retryButton);
        toolbar.setTitle("Add Viewers");
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            // Up navigation is off, so Done and the system back action are the ways out.
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }

        if (savedInstanceState != null) {
            this.albumId = savedInstanceState.getString("serverAlbumID");
            this.callingActivity = savedInstanceState.getInt("callingActivity");
        } else {
            // A first launch needs extras with "serverAlbumID"; if getExtras() returns null, this
            // line throws.
            this.albumId = getIntent().getExtras().getString("serverAlbumID");
            if (getIntent().getExtras().containsKey("callingActivity")) {
                this.callingActivity = getIntent().getExtras().getInt("callingActivity");
            }
        }

        RecyclerView contactList = (RecyclerView) findViewById(R.id.contactList);
        SwipeRefreshLayout swipeContainer = (SwipeRefreshLayout) findViewById(R.id.swipe_container);

        contactList.setHasFixedSize(true);
        LinearLayoutManager contactListManager = new LinearLayoutManager(this);
        contactList.setLayoutManager(contactListManager);

        RecyclerView contributorsList = (RecyclerView) findViewById(R.id.contributorList);
        contributorsList.setHasFixedSize(true);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        contributorsList.setLayoutManager(layoutManager);


        // The task is given the root content view, the retry panel, the swipe container and both
        // lists; the retry listener below holds the same views.
        new AlbumContributorsTask(getApplicationContext(), albumId,
                findViewById(android.R.id.content), this, retryPanel, swipeContainer, contactList, contributorsList)
                .execute();

        retryButton.setOnClickListener(new ShareAlbumClickListener(this, retryPanel, swipeContainer, contactList, contributorsList));

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_add_viewers, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Stays true unless the branch for callers other than 1 finds nothing selected. A missing
        // adapter or a database error therefore still reports the item as handled.
        boolean result = true;

        if (item.getItemId() == R.id.action_done) {

            AlbumDataSource albumDataSource = AlbumDataSource.getInstance(getApplicationContext());

            try {
                albumDataSource.open();
                JSONArray userIds = new JSONArray();
                // The adapter is looked up on the grid at click time; while it is null, pressing
                // Done does nothing.
                SelectableContributorAdapter selectableContributorAdapter = ((SelectableContributorAdapter) ((RecyclerView) findViewById(R.id.contributorList)).getAdapter());

                if (selectableContributorAdapter != null) {

                    List<Contributor> selectedContributors = selectableContributorAdapter.getContributors();
                    // Both branches build the same id array and start the same task for a
                    // non-empty selection; they differ only when the selection is empty.
                    if (this.callingActivity == 1) {

                        if (!selectedContributors.isEmpty()) {
                            for (Contributor c : selectedContributors) {
                                // Each selected contributor's id field becomes one entry of the
                                // JSON array sent with the task.
                                userIds.put(c.id);
                            }
                            ShareAlbumTask shareAlbumTask = new ShareAlbumTask(context, this.albumId, userIds, this);
                            shareAlbumTask.execute();
                        } else {
                            Intent resultIntent = new Intent();
                            // The caller receives RESULT_CANCELED with an empty intent, for
                            // example when the screen was opened with callingActivity 1 and Done
                            // is pressed with no contributors chosen.
                            setResult(RESULT_CANCELED, resultIntent);
                            finish();
                        }
                    } else {

                        if (!selectedContributors.isEmpty()) {
                            for (Contributor c : selectedContributors) {
                                userIds.put(c.id);
                            }
                            ShareAlbumTask shareAlbumTask = new ShareAlbumTask(context, this.albumId, userIds, this);
                            shareAlbumTask.execute();
                        } else {
                            Toast.makeText(context, "You have not added any viewers", Toast.LENGTH_SHORT).show();
                            // Returning false reports the item as not consumed.
                            result = false;
                        }
                    }
                }
            } catch (SQLException e) {
                e.printStackTrace();
            } finally {
                // Runs whether or not open() succeeded.
                albumDataSource.close();
            }
        } else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString("serverAlbumID", albumId);
        // Both values are written so that a recreated instance takes the savedInstanceState branch
        // with the same album and caller.
        outState.putInt("callingActivity", callingActivity);
    }


}
