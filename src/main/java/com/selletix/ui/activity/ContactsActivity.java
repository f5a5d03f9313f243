/*
 * Shows the user's contacts from the local database in a list, with swipe-to-refresh and a refresh
 * menu action. onCreate starts a contact registration task, sets up the toolbar and refresh
 * listener, hides the empty message and then loadContacts fills a UserListAdapter. The refresh
 * action requests READ_CONTACTS when it is missing and otherwise runs ContactsSyncTask;
 * onRequestPermissionsResult runs the same task once request code 1 is granted.
 */
package com.selletix.ui.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.selletix.db.AlbumDataSource;
import com.selletix.db.Contact;
import com.selletix.hindsites.R;
import com.selletix.tasks.ContactRegistrationTask;
import com.selletix.tasks.ContactsSyncTask;
import com.selletix.ui.adapters.UserListAdapter;
import com.selletix.ui.custom_components.ContactItem;
import com.selletix.utils.HindSitesLogger;
import com.selletix.utils.StringUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ContactsActivity extends android.support.v7.app.AppCompatActivity {

    private RecyclerView contactListView;
    private TextView noContactsMessage;
    private final HindSitesLogger logger = new HindSitesLogger(getClass().toString());
    SwipeRefreshLayout refreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts);

        runSync();

        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        toolbar.setTitle(getString(R.string.title_activity_contacts));
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        setupRefresh();

        contactListView = (RecyclerView)findViewById(R.id.contactList);
        contactListView.setHasFixedSize(true);
        contactListView.setLayoutManager(new LinearLayoutManager(this));
        noContactsMessage = (TextView)findViewById(R.id.noContactsMessage);
        // Hidden until loadContacts finds too few users or fails.
        noContactsMessage.setVisibility(View.GONE);

        loadContacts();
    }

    /**
     * Needs more than one stored user to build a list: a fixed type-1 row comes first, then every
     * "*" search hit except the self contact, built with its count and total. With zero or one
     * user the empty message shows and the list holds only the fixed row. Example: 3 users
     * including self gives the fixed row plus 2 contacts.
     */
    private void loadContacts() {
        AlbumDataSource datasource = AlbumDataSource.getInstance(getApplicationContext());
        List<ContactItem> contactItems;
        String selfContactId;

        try {

            datasource.open();
            selfContactId = datasource.getSelfEmail();

            UserListAdapter adapter;
            List<Contact> users = datasource.getUsers();
            if (users.size() > 1) {
                contactItems = new ArrayList<>();
                contactItems.add(new ContactItem("zzzzzz", "", 0, 1));
                List<Contact> contacts = datasource.searchUsers("*");
                for (Contact contact : contacts) {

                    ContactItem contactItem =
                            new ContactItem(contact.getName(), contact.getSubtitle(), contact.getCount(), 0, contact.getTotal());
                    // An empty description becomes a null photo path.
                    if (StringUtils.isNullOrEmpty(contact.getDescription())) {
                        contactItem.setPhotoPath(null);
                    } else {
                        contactItem.setPhotoPath(contact.getDescription());
                    }
                    if (!contactItem.id.equals(selfContactId)) {
                        contactItems.add(contactItem);
                    }
                }
                adapter = new UserListAdapter(contactItems, getApplicationContext(), this);
            } else {
                noContactsMessage.setVisibility(View.VISIBLE);
                contactItems = new ArrayList<>();
                contactItems.add(new ContactItem("zzzzzz", "", 0, 1));
                adapter = new UserListAdapter(contactItems, getApplicationContext(), this);
            }
            contactListView.setAdapter(adapter);
        } catch (SQLException e) {
            e.printStackTrace();
            noContactsMessage.setVisibility(View.VISIBLE);
        } finally {
            datasource.close();
        }
    }

    private void setupRefresh() {
        /** Implementing Swipe to refresh */
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        // The listener receives this activity.
        refreshLayout.setOnRefreshListener(new ContactsRefreshListener(this));
        refreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light
        );
    }

    final void runSync() {
        ContactRegistrationTask contactRegistrationTask =
                new ContactRegistrationTask(getApplicationContext(), this);
        contactRegistrationTask.execute();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_contacts, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Defaults to true so the refresh action counts as handled whether it asks for permission
        // or starts the sync.
        boolean handled = true;
        if (id == R.id.action_refresh) {

            if (android.support.v4.content.ContextCompat.checkSelfPermission(
                    this, Manifest.permission.READ_CONTACTS) !=
                    PackageManager.PERMISSION_GRANTED) {
                // Request code 1 matches the case handled in onRequestPermissionsResult, which
                // starts the sync after the grant.
                ActivityCompat.requestPermissions(
                        this, new String[]{Manifest.permission.READ_CONTACTS},
                        1);
            } else {
                new ContactsSyncTask(getApplicationContext()).execute();
            }
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                // An empty result, such as a cancelled request, or a denial starts nothing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    new ContactsSyncTask(getApplicationContext()).execute();
                }
                break;
        }
    }
}
