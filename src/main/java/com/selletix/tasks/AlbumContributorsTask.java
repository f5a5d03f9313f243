/*
 * Loads what the album contributors screen needs and lets the user pick contributors from the
 * local contacts. After the inherited session check, checkSession requests the album's viewers.
 * ViewersCallback stores their emails in viewerNames and then requests the album, and
 * AlbumInfoCallback builds both lists and calls populateContributors. The callbacks and listeners
 * of this package read and set this task's package-private fields, so viewerNames and
 * viewersAdapter must be set before populateContributors runs. onPreExecute shows the loading
 * panel and hides the content until a callback changes them.
 */
package com.selletix.tasks;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.selletix.db.AlbumDataSource;
import com.selletix.db.Contact;
import com.selletix.hindsites.R;
import com.selletix.restful.api.RestfulClient;
import com.selletix.restful.model.Album;
import com.selletix.restful.model.User;
import com.selletix.ui.activity.ShareServerAlbumActivity;
import com.selletix.ui.adapters.ContactAdapter;
import com.selletix.ui.adapters.SelectableContributorAdapter;
import com.selletix.ui.custom_components.ContactItem;
import com.selletix.utils.HindSitesLogger;
import com.selletix.utils.StringUtils;
import com.selletix.utils.YearValidator;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import retrofit.Callback;

public class AlbumContributorsTask extends SessionCheckTask {
    final HindSitesLogger taskLogger = new HindSitesLogger(getClass().toString());
    final RelativeLayout contentLayout;
    final String albumId;
    View rootView;
    ShareServerAlbumActivity activity;
    RelativeLayout loadingPanel;
    SwipeRefreshLayout swipeRefresh;
    RecyclerView contactList;
    RecyclerView contributorList;
    /**
     * Made once with the task. ViewersCallback passes it to the album-info request, so that reply
     * comes back to this same task.
     */
    Callback<Album> albumInfoCallback = new AlbumInfoCallback(this);
    /**
     * Emails of the album's viewers, filled by ViewersCallback. It stays null until that request
     * succeeds, and populateContributors reads it.
     */
    ArrayList<String> viewerNames;
    /**
     * Created by AlbumInfoCallback. populateContributors hands it to the contact adapter and makes
     * that adapter its callback.
     */
    SelectableContributorAdapter viewersAdapter;

    public AlbumContributorsTask(Context context, String serverAlbumId,
                                 View view, ShareServerAlbumActivity activity,
                                 RelativeLayout contentLayout,
                                 SwipeRefreshLayout swipeRefresh,
                                 RecyclerView contactList,
                                 RecyclerView contributorList) {
        super(context);
        this.albumId = serverAlbumId;
        this.rootView = view;
        this.activity = activity;
        this.contentLayout = contentLayout;
        this.swipeRefresh = swipeRefresh;
        this.contactList = contactList;
        this.contributorList = contributorList;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Looked up on the UI thread before the background work. The callbacks later hide it
        // again.
        loadingPanel = (RelativeLayout) rootView.findViewById(R.id.loadingPanel);
        loadingPanel.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
    }

    @Override
    protected String checkSession(Void... voids) {
        String result = super.checkSession();
        // Requests start only when YearValidator.isSuccess accepts the session result. Otherwise
        // nothing is fetched, and onPostResult does nothing more.
        if (YearValidator.isSuccess(result)) {
            taskLogger.info(" result is ok" + result);
            RestfulClient client = RestfulClient.getInstance();
            // The inherited oauthToken is put on the client class before the request is queued.
            RestfulClient.setAuthToken(oauthToken);
            ViewersCallback viewersCallback = new ViewersCallback(this, client);
            // Asynchronous: the viewers arrive in ViewersCallback, which then chains the album
            // request, so this method returns without waiting.
            client.getAlbumViewers(this.albumId, viewersCallback);
        } else {
            taskLogger.info(" Strange result " + result);
        }
        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        onPostResult(result);
    }

    /**
     * Runs from onPostExecute on the UI thread and only logs, because the screen is built by the
     * callbacks.
     */
    protected void onPostResult(String result) {
        taskLogger.info("in on post execute");
    }

    /**
     * Rebuilds the contact list for a search term. selectedNames holds the emails already picked
     * in the contributor adapter. A contact is kept only if ci.id is not the user's own email and
     * its subtitle is not an active contributor, a selected name or a viewer. When the local users
     * table is empty, nothing is built and the current adapter stays.
     */
    void populateContributors(String input,
                              ArrayList<String> selectedNames,
                              Album album) {
        List<ContactItem> contactItems;
        Set<String> contributorNames = new HashSet<>();
        AlbumDataSource dataSource = AlbumDataSource.getInstance(context);
        try {
            dataSource.open();
            String selfEmail = dataSource.getSelfEmail();
            int userCount = dataSource.getUsers().size();
            if (userCount > 0) {
                contactItems = new ArrayList<>();
                List<Contact> contacts = dataSource.searchUsers(input);
                List<User> users = album.getContributors();
                for (User user : users) {
                    // Inactive contributors stay out of the set, so contacts matching them can
                    // still be offered.
                    if (user.isActive()) {
                        contributorNames.add(user.getEmail());
                    }
                }
                for (Contact contact : contacts) {
                    ContactItem ci = new ContactItem(contact.getName(), contact.getSubtitle(), contact.getCount(), 0);
                    // A null or empty description becomes a null photo path.
                    if (StringUtils.isNullOrEmpty(contact.getDescription())) {
                        ci.setPhotoPath(null);
                    } else {
                        ci.setPhotoPath(contact.getDescription());
                    }

                    // The self check uses ci.id while the other three use the contact's subtitle.
                    // For example, a contact whose subtitle is a viewer's email is skipped even if
                    // nobody selected it.
                    if (!ci.id.equals(selfEmail)
                            && !contributorNames.contains(contact.getSubtitle())
                            && !selectedNames.contains(contact.getSubtitle())
                            && !viewerNames.contains(contact.getSubtitle())) {
                        contactItems.add(ci);
                    }
                }
                // Added for any non-empty term with no matches, including the "*" used on first
                // load. A null or empty term gives no placeholder.
                if (!StringUtils.isNullOrEmpty(input) && contactItems.isEmpty()) {
                    ContactItem ci = new ContactItem(context.getString(R.string.no_results_found), "", 0, 6);
                    contactItems.add(ci);
                }

                // Trailing filler items of the extra view types.
                ContactItem cpad = new ContactItem("zzzzzz", "", 0, 9);
                contactItems.add(cpad);
                cpad = new ContactItem("zzzzzz", "", 0, 7);
                contactItems.add(cpad);
                cpad = new ContactItem("zzzzzz", "", 0, 10);
                contactItems.add(cpad);


                // The contact adapter receives the viewers adapter and the album, and is then set
                // as the viewers adapter's callback, so each list can reach the other.
                ContactAdapter contactAdapter = new ContactAdapter(contactItems, context, viewersAdapter, activity, album);
                contactList.setAdapter(contactAdapter);
                viewersAdapter.setCallback(contactAdapter);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            // Runs in finally, so the data source is closed after SQL errors too. Those errors are
            // only printed and leave the list as it was.
            dataSource.close();
        }
    }

    /**
     * AlbumInfoCallback calls this after it re-reads swipeRefresh from the root view, so the
     * listener goes on that view.
     */
    void setupRefresh() {
        swipeRefresh.setOnRefreshListener(new ContributorsRefreshListener(this));
        swipeRefresh.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
    }


    /**
     * Starts a new ContactRegistrationTask with the same context and activity. It does not repeat
     * this task's own requests.
     */
    final void reload() {
        new ContactRegistrationTask(this.context, this.activity).execute();
    }

}
