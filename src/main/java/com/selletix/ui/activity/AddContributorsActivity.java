/*
 * Builds the screen for choosing contributors for a new album whose id, name and description come
 * from the launching intent or from saved state. onCreate starts a contact registration task,
 * wires swipe-to-refresh, a two-column grid of chosen contributors and a searchable contact list
 * that loadContacts rebuilds and links to the contributor adapter. On the next action, the chosen
 * ids are either sent through AddContributorsTask, when the network is up and the album has a
 * server id, or stored as local album users. The server route reaches showSyncPrompt when the
 * share screen returns with request code 1; the local route calls it directly.
 */
package com.selletix.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.selletix.db.AlbumDataSource;
import com.selletix.db.Contact;
import com.selletix.hindsites.R;
import com.selletix.tasks.AddContributorsTask;
import com.selletix.tasks.ContactRegistrationTask;
import com.selletix.ui.adapters.ContactAdapter;
import com.selletix.ui.adapters.SelectableContributorAdapter;
import com.selletix.ui.custom_components.ContactItem;
import com.selletix.ui.custom_components.Contributor;
import com.selletix.utils.NetworkUtils;
import com.selletix.utils.PreferencesUtils;
import com.selletix.utils.StringUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class AddContributorsActivity extends android.support.v7.app.AppCompatActivity {

    /**
     * Set in onCreate before the first loadContacts call, which opens the data source with it.
     */
    private Context appContext;
    private long albumId;
    private RecyclerView contributorListView;
    /**
     * Passed to the contributor adapter at construction; this class itself adds nothing to it.
     */
    private ArrayList<String> contributors = new ArrayList<>();
    /**
     * Backing list of the contributor grid; updateListHeight sizes the grid from its count.
     */
    private List<Contributor> contributorItems = new ArrayList<>();
    private DisplayMetrics displayMetrics;
    private RecyclerView contactListView;
    SwipeRefreshLayout refreshLayout;
    SelectableContributorAdapter contributorAdapter;
    private ContactAdapter searchAdapter;
    private String albumName;
    private String albumDescription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state wins over intent extras, so a recreated activity keeps the values written by
        // onSaveInstanceState; missing strings fall back to "" and a missing id to 0.
        if (savedInstanceState != null) {
            albumName = savedInstanceState.getString("albumName","");
            albumDescription = savedInstanceState.getString("albumDescription","");
            albumId = savedInstanceState.getLong("albumID");
        } else {
            // Requires the launching intent to carry extras, since getExtras() is dereferenced
            // directly.
            albumName = getIntent().getExtras().getString("albumName","");
            albumDescription = getIntent().getExtras().getString("albumDescription","");
            albumId = getIntent().getExtras().getLong("albumID");
        }

        setContentView(R.layout.activity_add_contributors);

        // Started before any view is set up; the task receives this activity as well as the
        // application context.
        runSync();

        appContext = getApplicationContext();
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        toolbar.setTitle(getString(R.string.title_activity_add_contributors));
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }

        setupRefresh();

        contributorListView = (RecyclerView) findViewById(R.id.contributorList);
        contributorListView.setHasFixedSize(true);
        // Two spans per row, which is what the item-count bands in updateListHeight assume: 1–2
        // chips fill one row, 3–4 fill two.
        android.support.v7.widget.GridLayoutManager layoutManager = new android.support.v7.widget.GridLayoutManager(this, 2);
        contributorListView.setLayoutManager(layoutManager);
        displayMetrics = getResources().getDisplayMetrics();
        // contributorItems is still empty here, so this call takes the zero case and hides the
        // grid.
        updateListHeight();

        contributorAdapter =
                new SelectableContributorAdapter(this,
                        contributorItems, this,
                        contributorListView,
                        contributors);

        contributorListView.setAdapter(contributorAdapter);
        contributorAdapter.setRecyclerView(contributorListView);

        contactListView = (RecyclerView) findViewById(R.id.contactList);
        contactListView.setHasFixedSize(true);
        contactListView.setLayoutManager(new LinearLayoutManager(this));

        // "*" asks searchUsers for every user; the adapter's current names are excluded so chosen
        // contributors are not offered again.
        loadContacts("*", contributorAdapter.getNames());

        EditText searchContributor = (EditText) findViewById(R.id.addContributor);
        searchContributor.addTextChangedListener(new ContributorSearchWatcher(this));

    }

    /**
     * Rebuilds the contact list for a query and returns nothing; it is final and package-visible.
     * With at least one stored user, it maps each search hit to a ContactItem, keeps hits that are
     * neither the self contact nor excluded, appends one message row and three fixed rows, then
     * installs a new ContactAdapter and registers it as the contributor adapter's callback. With
     * no users, the adapter is created with a null list but neither attached nor registered, so
     * the view keeps its previous adapter while onActivityResult still has a target.
     */
    final void loadContacts(String query, ArrayList<String> modelExcludeIds) {

        AlbumDataSource datasource = AlbumDataSource.getInstance(appContext);
        List<Contact> contacts;
        List<ContactItem> contactItems;
        String selfContactId;

        try {
            datasource.open();
            selfContactId = datasource.getSelfEmail();

            List<Contact> users = datasource.getUsers();
            if (users.size() > 0) {
                contactItems = new ArrayList<>();
                contacts = datasource.searchUsers(query);
                for (Contact contact : contacts) {

                    ContactItem contactItem = new ContactItem(contact.getName(), contact.getSubtitle(), contact.getCount(), 0);
                    // An empty or null description becomes a null photo path; otherwise the
                    // description is used as the path.
                    if (StringUtils.isNullOrEmpty(contact.getDescription())) {
                        contactItem.setPhotoPath(null);
                    } else {
                        contactItem.setPhotoPath(contact.getDescription());
                    }

                    // The self contact is recognised by comparing the item id with the address
                    // from getSelfEmail.
                    if (!contactItem.id.equals(selfContactId) && !modelExcludeIds.contains(contactItem.id)) {
                        contactItems.add(contactItem);
                    }
                }
                // A real search (not empty, not "*") with no surviving hits gets the no-results
                // row; every other case, including "*" or any hits, gets the cannot-find-friends
                // row after the hits. Example: query "ann" with 0 hits gives no-results, and with
                // 2 hits gives 2 contacts plus cannot-find-friends.
                if(!StringUtils.isNullOrEmpty(query)&&!query.equals("*")&&contactItems.isEmpty()) {
                    contactItems.add(new ContactItem(getString(R.string.no_results_found_contributor), "", 0, 6));
                }else{
                    contactItems.add(new ContactItem(getString(R.string.cannot_find_friends), "", 0, 6));
                }
                // Three rows with the same name and item types 1, 3 and 5 always end the list,
                // after the message row.
                contactItems.add(new ContactItem("zzzzzz", "", 0, 1));
                contactItems.add(new ContactItem("zzzzzz", "", 0, 3));
                contactItems.add(new ContactItem("zzzzzz", "", 0, 5));

                searchAdapter =
                        new ContactAdapter(contactItems, this, contributorAdapter, this, albumId);
                contactListView.setAdapter(searchAdapter);
                contributorAdapter.setCallback(searchAdapter);
            } else {
                searchAdapter =
                        new ContactAdapter(null, this, contributorAdapter, this, albumId);
            }
        } catch (SQLException e) {
            // The error is printed and swallowed, leaving the list as it was; finally closes the
            // data source on every path.
            e.printStackTrace();
        } finally {
            datasource.close();
        }
    }

    /**
     * Converts a dp height to pixels with the screen density, truncating to int: 0 chips hides the
     * grid, 1–2 use 40 dp, 3–4 use 80 dp, 5 or more use 100 dp. Example: density 1.5 with 3 chips
     * gives 1.5 × 80 = 120 px.
     */
    private void updateListHeight() {
        int count = contributorItems.size();

        switch (count) {
            case 0:
                contributorListView.setVisibility(View.GONE);
                break;
            case 1:
            case 2:
                contributorListView.getLayoutParams().height =
                        (int) (displayMetrics.density *
                                40.0F);
                contributorListView.requestLayout();
                break;
            case 3:
            case 4:
                contributorListView.getLayoutParams().height =
                        (int) (displayMetrics.density *
                                40.0F*2);
                contributorListView.requestLayout();
                break;
            default:
                contributorListView.getLayoutParams().height =
                        (int) (displayMetrics.density *
                                100.0F);
                contributorListView.requestLayout();
                break;
        }
    }

    /**
     * The refresh listener is given this activity; the four colours are cycled by the spinner.
     */
    private void setupRefresh() {

        /** Implementing Swipe to refresh */
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        refreshLayout.setOnRefreshListener(new AddContributorsRefreshListener(this));
        refreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light
        );
    }

    /**
     * Package-visible so code given this activity can re-run the registration task; each call
     * creates and executes a new task.
     */
    final void runSync() {
        ContactRegistrationTask contactRegistrationTask =
                new ContactRegistrationTask(getApplicationContext(), this);
        contactRegistrationTask.execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 0 is forwarded to the current contact adapter; code 1 is the share screen started
        // from the next action, after which the sync prompt appears; other codes are ignored.
        switch (requestCode) {
            case 0:
                searchAdapter.onActivityResult(requestCode, resultCode, data);
                break;
            case 1:
                showSyncPrompt();
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_add_contributors, menu);
        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Keys must match those read back in onCreate.
        outState.putLong("albumID", albumId);
        outState.putString("albumName", albumName);
        outState.putString("albumDescription", albumDescription);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        boolean handled;
        // Only action_next is handled here; other items go to the superclass.
        if (id == R.id.action_next) {
            AlbumDataSource datasource = AlbumDataSource.getInstance(getApplicationContext());

            try {
                datasource.open();
                JSONArray acl = new JSONArray();
                SelectableContributorAdapter contributorListAdapter =
                        (SelectableContributorAdapter) contributorListView.getAdapter();
                List<Contributor>
                        contributors = contributorListAdapter.getContributors();

                // A non-empty server id is half of the condition for the server route below.
                String serverAlbumId = datasource.getServerAlbumId(albumId);

                // The server route needs a network connection and a non-empty value from
                // getServerAlbumId. Otherwise contributors are stored only locally.
                if (NetworkUtils.isNetworkAvailable(appContext) && !StringUtils.isNullOrEmpty(serverAlbumId)) {
                    for (Contributor contributor : contributors) {
                        // The ACL is the list of chosen contributor ids.
                        acl.put(contributor.id);
                    }
                    // The task runs in the background while the share screen opens; nothing waits
                    // for it.
                    new AddContributorsTask(appContext, albumId, acl).execute();

                    Intent shareServerAlbum = new Intent(appContext, ShareServerAlbumActivity.class);
                    Bundle arguments = new Bundle();
                    arguments.putString("serverAlbumID", datasource.getServerAlbumId(albumId));
                    // callingActivity 1 is passed to the share screen together with the album's
                    // server id.
                    arguments.putInt("callingActivity", 1);
                    shareServerAlbum.putExtras(arguments);
                    // Request code 1 makes onActivityResult call showSyncPrompt when the share
                    // screen returns.
                    startActivityForResult(shareServerAlbum, 1);

                } else {
                    /** Add contributors locally instead of calling the service */
                    AlbumDataSource datasourceContributor =
                            AlbumDataSource.getInstance(appContext);

                    try {
                        // Has its own try/finally, so a database error here is printed and the
                        // flow still reaches showSyncPrompt.
                        datasourceContributor.open();
                        for (Contributor contributor : contributors) {
                            // Each contributor id is looked up as a Google id; an existing album
                            // user row is reactivated, otherwise a new active row is inserted, so
                            // pressing next twice does not add duplicate rows.
                            Contact currentContact =
                                    datasourceContributor.getUserByGoogleId(contributor.id);
                            if (datasourceContributor.hasAlbumUser(albumId, currentContact.getId())) {
                                // Set contributor to active if exists
                                datasourceContributor.setAlbumUserActive(currentContact.getId(), albumId, true);
                            } else {
                                // Insert new contributor if not exists
                                datasourceContributor.insertAlbumUser(currentContact.getId(), albumId, true);
                            }
                        }
                    } catch (SQLException e) {
                        e.printStackTrace();
                    } finally {
                        datasourceContributor.close();
                    }
                    showSyncPrompt();
                }

            } catch (SQLException e) {
                e.printStackTrace();
            } finally {
                datasource.close();
            }
            // Reported as handled whichever route ran and whether or not it failed.
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    /**
     * Builds the intent for MyAlbumsActivity with activityType 1 and the album id. The yes and no
     * listeners receive that intent; when the dialog is skipped the activity starts it at once and
     * finishes.
     */
    private void showSyncPrompt() {
        Intent syncPhotos = new Intent(this, MyAlbumsActivity.class);
        Bundle arguments = new Bundle();
        arguments.putInt("activityType", 1);
        arguments.putLong("albumID", albumId);
        syncPhotos.putExtras(arguments);

        // Ask about syncing photos unless the "remindSync" preference is set
        if (PreferencesUtils.getBoolean(getApplicationContext(), "remindSync", Boolean.FALSE) == Boolean.FALSE) {
            android.support.v7.app.AlertDialog.Builder builder =
                    new android.support.v7.app.AlertDialog.Builder(AddContributorsActivity.this, R.style.StyleDialog);
            builder.setMessage(getString(R.string.remind_sync_photos))
                    .setPositiveButton(android.R.string.yes, new AddContributorsDoneListener(this, syncPhotos))
                    .setNegativeButton(android.R.string.no, new ContributorsSyncDialogListener(this, syncPhotos));
            builder.create().show();
        } else {
            startActivity(syncPhotos);
            finish();
        }
    }
}
