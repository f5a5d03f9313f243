/*
 * Lists contacts for inviting people to the app, with navigation that depends on which flow opened
 * the screen. callingActivity is read from the launch extras or saved state and compared with
 * callingNewUser (1), callingAlbumFlow (2) and callingMainFlow (3). It decides whether the Up
 * arrow shows, whether the next item is visible and where next leads. onCreate starts a
 * ContactRegistrationTask with this activity, the flow value and the root content view.
 * loadContacts puts a ContactInviteAdapter for a search query into the list.
 */
package com.selletix.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.selletix.db.AlbumDataSource;
import com.selletix.db.ContactEntry;
import com.selletix.hindsites.MainActivity;
import com.selletix.hindsites.R;
import com.selletix.ui.adapters.ContactInviteAdapter;
import com.selletix.utils.HindSitesLogger;

import java.sql.SQLException;
import java.util.List;

public class InviteToHindSitesActivity extends android.support.v7.app.AppCompatActivity {

    private HindSitesLogger logger = new HindSitesLogger(this.getClass().toString());
    private RecyclerView contactList;
    /**
     * This is 0 until saved state or an extra supplies a flow. Since 0 matches none of the three
     * codes, it behaves like the album flow: Up is hidden, next is visible and next leads to
     * ShowPublicUsersActivity.
     */
    private int callingActivity = 0;
    /**
     * Public, non-final flow codes that callingActivity is compared against.
     */
    public static int callingNewUser = 1;
    public static int callingAlbumFlow = 2;
    public static int callingMainFlow = 3;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_to_hind_sites);
        Context context = getApplicationContext();
        contactList = (RecyclerView) findViewById(R.id.contactList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        contactList.setLayoutManager(layoutManager);

        if (savedInstanceState != null) {
            callingActivity = savedInstanceState.getInt("callingActivity");
        } else {
            if (getIntent().getExtras() != null)
                callingActivity = getIntent().getExtras().getInt("callingActivity");
        }


        // Forces the options menu to be prepared again, so onPrepareOptionsMenu sees the
        // callingActivity value just read rather than the default 0.
        invalidateOptionsMenu();

        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        toolbar.setTitle("Invite to HindSites");
        setSupportActionBar(toolbar);
        // Up navigation is offered only in the new-user flow.
        if (callingActivity == callingNewUser)
            if (getSupportActionBar() != null)
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The task receives the flow value and the activity's root content view along with the
        // activity itself.
        new com.selletix.tasks.ContactRegistrationTask(context, this, callingActivity, findViewById(android.R.id.content)).execute();
    }

    /**
     * Replaces the list with the contacts matching query, wrapped in a ContactInviteAdapter. A
     * SQLException is only printed, so the previous list stays on screen.
     */
    void loadContacts(String query) {
        AlbumDataSource albumDataSource = AlbumDataSource.getInstance(getApplicationContext());
        try {
            albumDataSource.open();
            List<ContactEntry> contacts = albumDataSource.searchContacts(query);
            RecyclerView.Adapter contactListAdapter = new ContactInviteAdapter(contacts, getApplicationContext(), this);
            // swapAdapter with true removes and recycles the old adapter's views. The first load
            // has no adapter yet, so setAdapter is used instead.
            if (contactList.getAdapter() != null)
                contactList.swapAdapter(contactListAdapter, true);
            else
                contactList.setAdapter(contactListAdapter);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        logger.debug(" called on prepare options" + callingActivity);
        // Next is hidden for new users and shown for 0, 2 and 3.
        if (callingActivity == callingNewUser)
            menu.findItem(R.id.next).setVisible(false);
        else
            menu.findItem(R.id.next).setVisible(true);
        return true;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_invite_to_hind_sites, menu);
        MenuItem searchItem = menu.findItem(R.id.search);
        SearchView searchView = (SearchView) searchItem.getActionView();
        searchView.setOnQueryTextListener(new InviteHindSitesSearchListener(this));
        return true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The same key that onCreate reads back, so the flow survives recreation.
        outState.putInt("callingActivity", callingActivity);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.next) {
            logger.debug(" calling activity " + callingActivity);
            // The main flow restarts MainActivity. NEW_TASK with CLEAR_TASK empties the existing
            // task first, so back does not return to this screen.
            if (callingActivity == callingMainFlow) {
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            } else {
                // Any other flow ends up here, in practice 0 or 2 because next is hidden for new
                // users. It opens ShowPublicUsersActivity in a cleared task and forwards
                // callingActivity under the same key.
                Intent intent = new Intent(getApplicationContext(), ShowPublicUsersActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                Bundle extras = new Bundle();
                extras.putInt("callingActivity", callingActivity);
                intent.putExtras(extras);
                startActivity(intent);
            }
            return true;
        }

        // All other items, including home, get the default handling.
        return super.onOptionsItemSelected(item);
    }
}
