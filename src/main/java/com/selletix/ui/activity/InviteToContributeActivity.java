/*
 * Shows the phone contacts that can be invited to one server album, either to contribute or to
 * view, and marks those already invited. The mode, server album id and album name come from the
 * launch extras or, after recreation, from the saved state that onSaveInstanceState writes under
 * the same keys. onCreate sets up the list and its heading, then calls loadContacts with the "*"
 * query to fill the list from AlbumDataSource. The search view in the menu gets a listener built
 * with this activity.
 */
package com.selletix.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.selletix.db.AlbumDataSource;
import com.selletix.db.ContactEntry;
import com.selletix.hindsites.R;
import com.selletix.ui.adapters.ContactInviteAdapter;
import com.selletix.ui.adapters.ContactListAdapter;
import com.selletix.utils.HindSitesLogger;

import java.sql.SQLException;
import java.util.List;

public class InviteToContributeActivity extends android.support.v7.app.AppCompatActivity {

    private HindSitesLogger logger = new HindSitesLogger(this.getClass().toString());
    private RecyclerView contactList;
    /**
     * Invite mode. ContactInviteAdapter.ACTION_SMS selects contributor invites and any other value
     * selects viewer invites. It stays 0 when the activity starts with neither saved state nor
     * extras.
     */
    private int type;
    /**
     * Used only to look up which contacts are already invited and to hand to the adapter. It is
     * null when no extras were supplied.
     */
    private String serverAlbumId;
    private String albumName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_to_contribute);

        Context context = getApplicationContext();
        contactList = (RecyclerView) findViewById(R.id.contactList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        contactList.setLayoutManager(layoutManager);

        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        toolbar.setTitle("Invite ");
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        // Saved state is preferred over the intent so the values survive recreation. The three
        // keys must match those written in onSaveInstanceState, or the fields fall back to 0 and
        // null.
        if (savedInstanceState != null) {
            type = savedInstanceState.getInt("type");
            serverAlbumId = savedInstanceState.getString("serverAlbumID");
            albumName = savedInstanceState.getString("albumName");
        } else {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                type = extras.getInt("type");
                serverAlbumId = extras.getString("serverAlbumID");
                albumName = extras.getString("albumName");
            }

        }


        AlbumDataSource albumDataSource = AlbumDataSource.getInstance(context);
        try {
            albumDataSource.open();
            String label;
            // ACTION_SMS fills the heading with "contribute to", every other type with "view". For
            // example, album "Trip" in viewer mode formats text_invite_friends with ("view",
            // "Trip").
            if (type == ContactInviteAdapter.ACTION_SMS)
                label = getString(R.string.text_invite_friends, "contribute to", albumName);
            else
                label = getString(R.string.text_invite_friends, "view", albumName);

            TextView invitefriends = (TextView) findViewById(R.id.registeredText);
            invitefriends.setText(label);


        } catch (SQLException e) {
            e.printStackTrace();
        } finally {

            albumDataSource.close();
        }

        // The first fill uses the "*" query. Later fills rebuild the adapter through loadContacts
        // with whatever query is passed.
        loadContacts("*");
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys mirror the ones onCreate reads back.
        outState.putInt("type", type);
        outState.putString("serverAlbumID", serverAlbumId);
        outState.putString("albumName", albumName);
    }

    /**
     * Rebuilds the list for a query. It gathers the matching contacts and the contact ids already
     * invited to this album in the current mode (contributor invites for ACTION_SMS, viewer
     * invites otherwise). Both go to ContactListAdapter together with serverAlbumId and type. A
     * SQLException is only printed and leaves the current adapter in place. The data source is
     * closed in finally on every path.
     */
    void loadContacts(String query) {
        AlbumDataSource albumDataSource = AlbumDataSource.getInstance(getApplicationContext());
        try {
            albumDataSource.open();
            List<ContactEntry> contacts = albumDataSource.searchContacts(query);
            List<Long> invitedContacts;
            if (type == ContactInviteAdapter.ACTION_SMS)
                invitedContacts = albumDataSource.getContributorInviteContactIds(serverAlbumId);
            else
                invitedContacts = albumDataSource.getViewerInviteContactIds(serverAlbumId);
            RecyclerView.Adapter contactListAdapter = new ContactListAdapter(contacts, getApplicationContext(), this, serverAlbumId, type, invitedContacts);
            // Once an adapter is showing, the new one goes in through contactList.swapAdapter(...). The
            // first load uses setAdapter.
            if (contactList.getAdapter() != null)
                contactList.swapAdapter(contactListAdapter, true);
            else
                contactList.setAdapter(contactListAdapter);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            albumDataSource.close();
        }

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_invite_to_contribute, menu);
        MenuItem searchItem = menu.findItem(R.id.search);
        SearchView searchView = (SearchView) searchItem.getActionView();
        // The listener is constructed with this activity.
        searchView.setOnQueryTextListener(new InviteContributeSearchListener(this));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The Up arrow enabled in onCreate is routed to the back action.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The title is reset from albumName on every resume. This replaces the "Invite " title
        // given to the toolbar in onCreate.
        if (getSupportActionBar() != null)
            getSupportActionBar().setTitle(getString(R.string.title_activity_invite_to_contribute, albumName));
    }
}
