/*
 * Shows users to follow, with search, and in the invite onboarding flows acts as a step with a
 * Next action. The caller code comes from the intent or saved state. In the album flow, onCreate
 * also reads a pending link from preferences ("intentFlag" and "uriString") and then clears the
 * flag. onPrepareOptionsMenu uses the caller code to show Next and hide Up; Next either continues
 * the onboarding flow or hands the stored link to UriUtils.handleUri. onResume reloads the
 * suggested users with UsersToFollowTask each time the screen returns.
 */
package com.selletix.ui.activity;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selletix.db.AlbumDataSource;
import com.selletix.hindsites.MainActivity;
import com.selletix.hindsites.R;
import com.selletix.tasks.SearchUsersTask;
import com.selletix.tasks.UsersToFollowTask;
import com.selletix.ui.adapters.PublicUserAdapter;
import com.selletix.utils.HindSitesLogger;
import com.selletix.utils.PreferencesUtils;
import com.selletix.utils.UriUtils;

import java.sql.SQLException;

public class ShowPublicUsersActivity extends AppCompatActivity {

    /**
     * Package-visible views; the list, loading panel and retry panel are handed to
     * UsersToFollowTask in onResume.
     */
    RecyclerView viewersList;
    RelativeLayout retryPanel;
    RelativeLayout loadingPanel;
    /**
     * Link text taken from preferences; it is read only when Next is pressed with hasIntentFlag
     * set.
     */
    private String uriString;
    private int callingActivity = 0;
    /**
     * True when a pending link was taken from preferences on a fresh album-flow start; kept across
     * recreation so that Next still takes the link branch.
     */
    private boolean hasIntentFlag = false;
    private HindSitesLogger logger = new HindSitesLogger(this.getClass().getSimpleName());


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_show_viewers);

        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        toolbar.setTitle(getString(R.string.title_activity_show_public_users));
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        if (savedInstanceState != null) {

            this.callingActivity = savedInstanceState.getInt("callingActivity");
            this.hasIntentFlag = savedInstanceState.getBoolean("hasIntentFlag", false);
            this.uriString = savedInstanceState.getString("uriString");
        } else if (getIntent().getExtras() != null) {
            // Without a "callingActivity" extra getInt returns 0, and with no extras at all the
            // field keeps its default of 0.
            this.callingActivity = getIntent().getExtras().getInt("callingActivity");
        }
        // The menu is prepared again once callingActivity is known, so onPrepareOptionsMenu sees
        // the right code.
        invalidateOptionsMenu();


        logger.debug("calling activity on create: " + this.callingActivity);
        if (this.callingActivity == InviteToHindSitesActivity.callingAlbumFlow) {
            // The marker is set to true only when the key is absent, so a false written by Next
            // stays false on later visits.
            if (!PreferencesUtils.contains(getApplicationContext(), "isFromInviteToHindSites")) {
                PreferencesUtils.putBoolean(getApplicationContext(), "isFromInviteToHindSites", true);
            }


            // Only on a fresh start: after recreation the saved hasIntentFlag and uriString are
            // used and preferences are not read again. Writing false afterwards means the next
            // fresh start reads false unless something sets the flag again.
            if (savedInstanceState == null && PreferencesUtils.contains(getApplicationContext(), "intentFlag")) {

                this.hasIntentFlag = PreferencesUtils.getBoolean(getApplicationContext(), "intentFlag", false);

                // The current field value is the fallback, and it is null on a fresh start.
                this.uriString = PreferencesUtils.getString(getApplicationContext(), "uriString", this.uriString);
                logger.debug(" intentflag " + this.hasIntentFlag + " " + this.uriString);
                PreferencesUtils.putBoolean(getApplicationContext(), "intentFlag", false);
            }
        }

        this.loadingPanel = (RelativeLayout) findViewById(R.id.loadingPanel);
        this.retryPanel = (RelativeLayout) findViewById(R.id.retryPanel);
        Button retryButton = (Button) findViewById(R.id.retryButton);
        // The retry listener gets the activity, so it can reach the package-visible fields.
        ShowPublicUsersClickListener listener = new ShowPublicUsersClickListener(this);
        retryButton.setOnClickListener(listener);
        TextView textView = (TextView) findViewById(R.id.discoverText);
        this.viewersList = (RecyclerView) findViewById(R.id.viewers);
        this.viewersList.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        this.viewersList.setLayoutManager(linearLayoutManager);
        textView.setVisibility(View.VISIBLE);
        textView.setText(R.string.follow_users);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt("callingActivity", callingActivity);
        outState.putBoolean("hasIntentFlag", hasIntentFlag);
        outState.putString("uriString", uriString);
    }


    @Override
    protected void onResume() {

        super.onResume();

        // Any existing adapter is detached before the task runs, so the old rows are cleared while
        // reloading.
        PublicUserAdapter publicUserAdapter = (PublicUserAdapter) this.viewersList.getAdapter();
        if (publicUserAdapter != null) {
            this.viewersList.setAdapter(null);
        }

        UsersToFollowTask userToFollowUpdateTask = new UsersToFollowTask(getApplicationContext(), this.viewersList, this.loadingPanel, this, this.retryPanel);
        userToFollowUpdateTask.execute();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_public_users, menu);

        SearchManager searchManager =
                (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        // The cast assumes the search item's action view is the support SearchView; the query
        // listener receives both the activity and that view.
        SearchView searchView = (SearchView) menu.findItem(R.id.search).getActionView();
        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(getComponentName()));
        ShowPublicUsersSearchListener showPublicUsersSearchListener = new ShowPublicUsersSearchListener(this, searchView);
        searchView.setOnQueryTextListener(showPublicUsersSearchListener);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        logger.debug("calling activity on prepare options: " + this.callingActivity);
        // For either invite flow, Next is shown and Up is hidden; any other code shows Up and
        // hides Next, overriding the Up setting from onCreate.
        if (this.callingActivity == InviteToHindSitesActivity.callingAlbumFlow || this.callingActivity == InviteToHindSitesActivity.callingMainFlow) {
            menu.findItem(R.id.next).setVisible(true);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            }
        } else {
            menu.findItem(R.id.next).setVisible(false);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        }

        return true;
    }

    /**
     * Package-visible entry point that starts SearchUsersTask with the query text and the search
     * view.
     */
    final void searchServer(String searchString, SearchView searchView) {
        logger.debug(" search server " + searchString);
        SearchUsersTask searchUsersTask = new SearchUsersTask(getApplicationContext(), searchString, searchView, this);
        searchUsersTask.execute();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result = true;

        if (item.getItemId() == R.id.next) {

            // Leaving through Next marks the invite step as done, whichever branch follows.
            PreferencesUtils.putBoolean(getApplicationContext(), "isFromInviteToHindSites", false);

            if (this.hasIntentFlag == false) {

                // The album flow restarts MainActivity in a fresh task, and the main flow restarts
                // InviteToHindSitesActivity with the caller code. Any other code starts nothing,
                // yet the item is still reported as handled.
                if (this.callingActivity == InviteToHindSitesActivity.callingAlbumFlow) {
                    Intent i = new Intent(getApplicationContext(), MainActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(i);
                } else if (this.callingActivity == InviteToHindSitesActivity.callingMainFlow) {
                    Intent i = new Intent(getApplicationContext(), InviteToHindSitesActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    i.putExtra("callingActivity", this.callingActivity);
                    startActivity(i);
                }
            } else {
                AlbumDataSource albumDataSource = AlbumDataSource.getInstance(getApplicationContext());
                try {
                    albumDataSource.open();
                    String userId = albumDataSource.getSelfEmail();
                    // handleUri gets the parsed link, this activity and the user's email; only
                    // when it returns false does the screen fall back to MainActivity and finish.
                    boolean flag = UriUtils.handleUri(Uri.parse(this.uriString), this, userId);

                    if (flag == false) {
                        Intent i = new Intent(getApplicationContext(), MainActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(i);
                        finish();
                    }
                } catch (SQLException e) {
                    // On a database error nothing is started and the screen stays open.
                    e.printStackTrace();
                }
            }
        } else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }




}
