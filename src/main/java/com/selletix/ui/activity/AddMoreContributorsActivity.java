/*
 * Edits the contributors of an existing album: a list of ids and the album id come from the intent
 * or saved state, each id is resolved to a contact and shown in a two-column grid, and the ids are
 * recorded as the original set. The contact list below is built by loadContacts and tied to a
 * ContributorsAdapter that is also told whether the album's user role equals the admin role id. On
 * done, if the network is up and the album has a server id, the current chips are compared with
 * the original set and the additions and removals go to DeleteContributorsTask. Otherwise a toast
 * explains the failure and the activity finishes with RESULT_CANCELED and the list as received.
 */
package com.selletix.ui.activity;

import android.app.ProgressDialog;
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
import android.widget.Toast;

import com.selletix.db.AlbumDataSource;
import com.selletix.db.Contact;
import com.selletix.hindsites.R;
import com.selletix.tasks.ContactRegistrationTask;
import com.selletix.tasks.DeleteContributorsTask;
import com.selletix.ui.adapters.ContactAdapter;
import com.selletix.ui.adapters.ContributorsAdapter;
import com.selletix.ui.custom_components.ContactItem;
import com.selletix.ui.custom_components.Contributor;
import com.selletix.utils.HindSitesLogger;
import com.selletix.utils.NetworkUtils;
import com.selletix.utils.StringUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;

public class AddMoreContributorsActivity extends android.support.v7.app.AppCompatActivity {

    private Context appContext;
    /**
     * Ids received at start and returned in the cancel result; it may be null and is rewritten
     * from the chips only on the server route of done.
     */
    private ArrayList<String> contributors;
    private long albumId;
    private RecyclerView contributorListView;
    private final List<Contributor> contributorItems = new ArrayList<>();
    /**
     * Ids of the contributors shown when the screen opened; never changed afterwards and used as
     * the base for the diff on done.
     */
    private final Set<String> originalContributors = new HashSet<>();
    /**
     * Refilled from the chips on each done press and compared with originalContributors.
     */
    private final Set<String> selectedContributors = new HashSet<>();
    private RecyclerView contactListView;
    private ContactAdapter searchAdapter;
    private HindSitesLogger logger;
    ContributorsAdapter contributorAdapter;
    SwipeRefreshLayout refreshLayout;
    private DisplayMetrics displayMetrics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            contributors = savedInstanceState.getStringArrayList("contributors") ;
            // -1 marks a missing album id.
            albumId = savedInstanceState.getLong("albumID", -1);
        } else {
            contributors = getIntent().getExtras().getStringArrayList("contributors");
            albumId = getIntent().getExtras().getLong("albumID", -1);
        }

        setContentView(R.layout.activity_add_contributors);

        logger = new HindSitesLogger(getClass().toString());
        appContext = getApplicationContext();
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        toolbar.setTitle(R.string.invite_contributors);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        setupRefresh();

        AlbumDataSource datasource = AlbumDataSource.getInstance(appContext);

        try {
            datasource.open();
            // A null list simply opens with no contributors.
            if (contributors != null) {
                for (String contributor : contributors) {
                    // Each stored id is resolved as a Google id; originalContributors records
                    // item.id, the id the Contributor object exposes, so the later diff compares
                    // like with like.
                    Contact currentContact = datasource.getUserByGoogleId(contributor);
                    Contributor item =
                            new Contributor(currentContact.getName(),
                                    currentContact.getSubtitle(), false, null);
                    if (StringUtils.isNullOrEmpty(currentContact.getDescription())) {
                        item.setPhotoPath(null);
                    } else {
                        item.setPhotoPath(currentContact.getDescription());
                    }

                    contributorItems.add(item);
                    originalContributors.add(item.id);
                }
            }

            contributorListView = (RecyclerView) findViewById(R.id.contributorList);
            android.support.v7.widget.GridLayoutManager layoutManager = new android.support.v7.widget.GridLayoutManager(this, 2);
            contributorListView.setLayoutManager(layoutManager);

            // Get Album owner and test for admin status
            boolean currentUserIsAdmin =
                    datasource.getAlbum(albumId).getUserRole() == datasource.getRoleId("admin");

            // Made visible first so updateListHeight can still hide it when there are no
            // contributors.
            contributorListView.setVisibility(View.VISIBLE);

            displayMetrics = getResources().getDisplayMetrics();
            // Here the list is already filled, so the height reflects the opening count, e.g. 3
            // contributors give 80 dp.
            updateListHeight();

            contributorAdapter =
                    new ContributorsAdapter(this, contributorItems, this, currentUserIsAdmin, contributorListView, contributors);

            contributorListView.setAdapter(contributorAdapter);
            contributorAdapter.setRecyclerView(contributorListView);


            contactListView = (RecyclerView) findViewById(R.id.contactList);
            contactListView.setHasFixedSize(true);
            contactListView.setLayoutManager(new LinearLayoutManager(this));

            // Current contributor names are excluded from the initial "*" listing.
            loadContacts("*", contributorAdapter.getNames());

            EditText searchViewer = (EditText) findViewById(R.id.addContributor);
            searchViewer.addTextChangedListener(new ViewerSearchWatcher(this));

        } catch (SQLException e) {
            e.printStackTrace();
            finish();
        } finally {
            datasource.close();
        }
    }

    /**
     * Same bands as the add screen: hidden at 0, 40 dp for 1–2, 80 dp for 3–4, 100 dp for 5 or
     * more, scaled by density and truncated.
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
                        (int) (displayMetrics.density * 40.0F);
                contributorListView.requestLayout();
                break;
            case 3:
            case 4:
                contributorListView.getLayoutParams().height =
                        (int) (displayMetrics.density * 40.0F * 2);
                contributorListView.requestLayout();
                break;
            default:
                contributorListView.getLayoutParams().height =
                        (int) (displayMetrics.density * 100.0F);
                contributorListView.requestLayout();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every request code is forwarded to the current contact adapter.
        searchAdapter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the list as last assigned, so after a done press on the server route it holds the
        // edited ids rather than the originals.
        outState.putStringArrayList("contributors", contributors);
        outState.putLong("albumID", albumId);
    }

    /**
     * Same rebuild as on the add screen: self and excluded ids are skipped, a message row and
     * three fixed rows are appended, and a new ContactAdapter is attached and registered as the
     * contributors adapter's callback only when at least one user is stored.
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
                    if (StringUtils.isNullOrEmpty(contact.getDescription())) {
                        contactItem.setPhotoPath(null);
                    } else {
                        contactItem.setPhotoPath(contact.getDescription());
                    }

                    if (!modelExcludeIds.contains(contactItem.id) && !contactItem.id.equals(selfContactId)) {
                        contactItems.add(contactItem);
                    }
                }

                // Example: query "bob" with no surviving hits gets the no-results row; "*" or any
                // hits get the cannot-find-friends row.
                if(!StringUtils.isNullOrEmpty(query)&&!query.equals("*")&&contactItems.isEmpty()) {
                    contactItems.add(new ContactItem(getString(R.string.no_results_found_contributor), "", 0, 6));
                }else{
                    contactItems.add(new ContactItem(getString(R.string.cannot_find_friends), "", 0, 6));
                }

                // Types 1, 3 and 5 always follow the message row.
                contactItems.add(new ContactItem("zzzzzz", "", 0, 1));
                contactItems.add(new ContactItem("zzzzzz", "", 0, 3));
                contactItems.add(new ContactItem("zzzzzz", "", 0, 5));

                searchAdapter =
                        new ContactAdapter(contactItems, this, contributorAdapter, this, albumId);
                contactListView.setAdapter(searchAdapter);
                contributorAdapter.setCallback(searchAdapter);
            } else {
                // With no users the adapter is kept for onActivityResult but not shown.
                searchAdapter =
                        new ContactAdapter(null, this, contributorAdapter, this, albumId);
            }
        } catch (SQLException e) {
            // Errors are printed and the contact list keeps its previous adapter.
            e.printStackTrace();
        } finally {
            datasource.close();
        }
    }

    private void setupRefresh() {
        /** Implementing Swipe to refresh */
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        refreshLayout.setOnRefreshListener(new AddMoreContributorsRefreshListener(this));
        refreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light
        );
    }

    /**
     * Not called from this class's onCreate; each call executes a new registration task with this
     * activity.
     */
    final void runSync() {
        ContactRegistrationTask contactRegistrationTask =
                new ContactRegistrationTask(getApplicationContext(), this);
        contactRegistrationTask.execute();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_add_viewers, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        boolean handled = false;

        // Only action_done is handled here; other items go to the superclass.
        if (id == R.id.action_done) {
            boolean serverAlbumExists = false;
            AlbumDataSource checkDatasource = AlbumDataSource.getInstance(getApplicationContext());

            try {
                checkDatasource.open();
                // An album counts as on the server when getServerAlbumId gives a non-empty value.
                serverAlbumExists = !StringUtils.isNullOrEmpty(checkDatasource.getServerAlbumId(albumId));
            } catch (SQLException e) {
                // A failed lookup leaves serverAlbumExists false, which leads to the not-synced
                // toast.
                e.printStackTrace();
            } finally {
                checkDatasource.close();
            }

            if (NetworkUtils.isNetworkAvailable(getApplicationContext()) && serverAlbumExists) {
                // Get changes in contributors
                AlbumDataSource datasource = AlbumDataSource.getInstance(getApplicationContext());

                try {
                    datasource.open();
                    JSONArray adds = new JSONArray();
                    JSONArray deletes = new JSONArray();
                    RecyclerView contributorList =
                            (RecyclerView) findViewById(R.id.contributorList);
                    ContributorsAdapter contributorListAdapter =
                            (ContributorsAdapter) contributorList.getAdapter();
                    List<Contributor> contributors = contributorListAdapter.getContributors();
                    // Built afresh on each press from the chips now shown.
                    if (this.contributors == null) {
                        this.contributors = new ArrayList<>();
                    }
                    this.contributors.clear();
                    this.selectedContributors.clear();

                    for (Contributor contributor : contributors) {
                        this.contributors.add(contributor.id);
                        this.selectedContributors.add(contributor.id);
                    }

                    // Adds are selected minus original and deletes are original minus selected.
                    // Example: original {a, b} and chips {b, c} give adds {c} and deletes {a}.
                    Set<String> addsSet = new HashSet<>();
                    addsSet.addAll(selectedContributors);
                    Set<String> deletesSet = new HashSet<>();
                    deletesSet.addAll(originalContributors);

                    addsSet.removeAll(originalContributors);
                    deletesSet.removeAll(selectedContributors);

                    if (addsSet.isEmpty() && deletesSet.isEmpty()) {
                        logger.log("no changes ");
                        Toast.makeText(appContext, getString(R.string.toast_contributors_not_changed), Toast.LENGTH_SHORT).show();
                        // Returns false with the screen still open, since handled has not yet been
                        // set to true.
                        return handled;
                    } else {
                        // Prepare for post to web service
                        for (String newId : addsSet) {
                            // The request carries each contact's subtitle rather than its id.
                            adds.put(datasource.getUserByGoogleId(newId).getSubtitle());
                        } for (String removeId : deletesSet) {
                            deletes.put(datasource.getUserByGoogleId(removeId).getSubtitle());
                        }

                        ProgressDialog progressDialog =
                                new ProgressDialog(AddMoreContributorsActivity.this);

                        // One task carries both the removals and the additions, along with a
                        // progress dialog and this activity.
                        DeleteContributorsTask deleteContributorsTask =
                                new DeleteContributorsTask(appContext, albumId, deletes, adds, progressDialog, AddMoreContributorsActivity.this);

                        deleteContributorsTask.execute();
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                } finally {
                    datasource.close();
                }
            } else {
                String toastMessage;
                // When the album has no server id, that message is shown even if the network is
                // also down.
                if (!serverAlbumExists) {
                    toastMessage = getString(R.string.toast_contributor_edit_fail) +
                            " " + getString(R.string.toast_album_not_synced);
                } else {
                    toastMessage = getString(R.string.toast_contributor_edit_fail) +
                            " " + getString(R.string.toast_no_internet);
                }

                Toast.makeText(getApplicationContext(), toastMessage, Toast.LENGTH_SHORT).show();

                // Return to calling activity without changes
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // On this route the list has not been touched, so the caller gets back what it
                // sent.
                bundle.putStringArrayList("contributors", contributors);
                intent.putExtras(bundle);
                setResult(RESULT_CANCELED, intent);
                finish();
            }

            // Reached on the server route and after finish() on the failure route.
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }
}
