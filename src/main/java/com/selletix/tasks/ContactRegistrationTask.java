/*
 * Finds which of the user's local contacts are registered on the server, saves them locally, and
 * can build the invite screen. checkSession reads the email and phone contact items and drops the
 * user's own entries. It merges them into contactsByKey plus one JSON array per kind.
 * handleSyncResult sends the phones to the server, PhoneNumbersCallback then sends the emails, and
 * UsersCheckedCallback ends the chain. Each callback passes matches to addContact. The callbacks
 * live in the same package and read restfulClient, contactEmails, contactsByKey and mode directly.
 * A mode of -1 means no view was given: no views are built, and addContact updates the list in the
 * activity instead.
 */
package com.selletix.tasks;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selletix.db.AlbumDataSource;
import com.selletix.db.ContactEntry;
import com.selletix.db.SyncStatus;
import com.selletix.db.Contact;
import com.selletix.hindsites.R;
import com.selletix.restful.api.RestfulClient;
import com.selletix.restful.model.Invitee;
import com.selletix.restful.model.UserContact;
import com.selletix.ui.adapters.ContactAdapter;
import com.selletix.ui.adapters.ContactInviteAdapter;
import com.selletix.ui.adapters.DiscoverAdapter;
import com.selletix.ui.adapters.UserListAdapter;
import com.selletix.ui.activity.InviteToHindSitesActivity;
import com.selletix.ui.custom_components.ContactItem;
import com.selletix.utils.FileUtils;
import com.selletix.utils.HindSitesLogger;
import com.selletix.utils.StringUtils;
import com.selletix.utils.YearValidator;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

import retrofit.Callback;

/**
 * Syncs Users
 */
public class ContactRegistrationTask extends SessionCheckTask {

    /**
     * Package-private so that CloseClickListener and the two callbacks log through it.
     */
    final HindSitesLogger logger = new HindSitesLogger(this.getClass().toString());

    /**
     * Set in handleSyncResult before the phone request. PhoneNumbersCallback reuses it for the
     * email request.
     */
    RestfulClient restfulClient;
    /**
     * Filled in checkSession and sent later by PhoneNumbersCallback.
     */
    JSONArray contactEmails = new JSONArray();

    private JSONArray contactPhones = new JSONArray();
    private final Activity activity;
    /**
     * -1 means the two-argument constructor was used and view is null.
     * InviteToHindSitesActivity.callingAlbumFlow delays building the views until the chain ends.
     */
    int mode = -1;

    //View to set visibility
    private View view;

    /**
     * Looked up only when mode is not -1. It stays null otherwise, which setUpInviteViews checks.
     */
    private RelativeLayout loadingPanel;

    private RecyclerView contactList;

    /**
     * A single map holds both kinds of key, so a string already added as an email is not added
     * again as a phone. The callbacks accept only server entries whose key is in this map.
     */
    final HashMap<String, SyncStatus> contactsByKey = new HashMap<>();

    private Callback<List<UserContact>> phoneCallback = new PhoneNumbersCallback(this);

    Callback<List<UserContact>> emailCallback = new UsersCheckedCallback(this);



    /**
     * Leaves mode at -1 and view null.
     */
    public ContactRegistrationTask(Context context, Activity activity) {
        super(context);
        this.activity = activity;

    }

    /**
     * When mode is not -1, view must contain loadingPanel, contactList, registeredText,
     * registeredList, registeredLayout and register_close.
     */
    public ContactRegistrationTask(Context context, Activity activity, int mode, View view) {
        super(context);
        this.activity = activity;
        this.mode = mode;
        this.view = view;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // With mode -1, view is null, so no lookup is attempted.
        if (mode != -1) {
            loadingPanel = (RelativeLayout) view.findViewById(R.id.loadingPanel);
            loadingPanel.setVisibility(View.VISIBLE);
            // Modes other than callingAlbumFlow build the views now from local data and build them
            // again when a callback finishes. callingAlbumFlow keeps the loading panel up until
            // then.
            if (mode != InviteToHindSitesActivity.callingAlbumFlow) {
                setUpInviteViews();
            }
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // Runs on the background thread; the string returned reaches handleSyncResult through
        // onPostExecute.
        return checkSession();
    }

    @Override
    protected String checkSession(Void... params) {
        AlbumDataSource albumDataSource = AlbumDataSource.getInstance(context);
        try {
            albumDataSource.open();

            List<SyncStatus> contactsEmailItems = albumDataSource.getEmailContactItems();
            List<SyncStatus> contactPhoneItems = albumDataSource.getPhoneContactItems();

            String myEmail = albumDataSource.getSelfEmail();
            final Contact self = albumDataSource.getUserByGoogleId(myEmail);

            // getCity of the self contact serves as the user's own phone number in the phone loop
            // below.
            String myPhone = self.getCity();

            logger.debug(" my email " + myEmail + " myphone" + myPhone);

            // Null or empty messages are skipped, the user's own email is registered but not sent,
            // and the first item wins for duplicates. Example: emails a, b, a give contactEmails
            // [a, b], and the map keeps the first a item.
            for (SyncStatus emailItem : contactsEmailItems) {
                if (!StringUtils.isNullOrEmpty(emailItem.getMessage())) {
                    if (emailItem.getMessage().equals(myEmail)) {
                        //add myself
                        albumDataSource.registerContactAsUser(myEmail);
                        continue;
                    }
                    if (contactsByKey.get(emailItem.getMessage())==null) {
                        contactsByKey.put(emailItem.getMessage(), emailItem);
                        contactEmails.put(emailItem.getMessage());
                    }
                }
            }

            // Phones follow the same rules, except that the own number is skipped without being
            // registered.
            for (SyncStatus phoneItem : contactPhoneItems) {
                if (!StringUtils.isNullOrEmpty(phoneItem.getMessage())) {
                    if (phoneItem.getMessage().equals(myPhone)) {
                        // own phone number is not checked
                    } else {

                        if (contactsByKey.get(phoneItem.getMessage())==null) {
                            contactsByKey.put(phoneItem.getMessage(), phoneItem);
                            contactPhones.put(phoneItem.getMessage());
                        }
                    }
                }
            }


        } catch (SQLException s) {
            s.printStackTrace();
        } finally {
            // Closed even after a SQLException; arrays filled up to that point are still sent.
            albumDataSource.close();
        }

        // A result that passes isSuccess starts the server checks in handleSyncResult; any other
        // result skips them.
        return super.checkSession();
    }

    @Override
    protected void onPostExecute(Object result) {
        handleSyncResult((String) result);
    }

    /**
     * Chain: phones, then emails, then the invite views. If the result fails isSuccess, no request is
     * made and the views are built from local data only.
     */
    protected void handleSyncResult(String result) {

        if (YearValidator.isSuccess(result)) {
            restfulClient = RestfulClient.getInstance();
            // The client is shared through getInstance, so the auth token inherited from
            // SessionCheckTask is set on it before each request.
            restfulClient.setAuthToken(oauthToken);
            // The request goes out even when contactPhones is empty; the email check only runs
            // from PhoneNumbersCallback.
            restfulClient.checkIfPhoneNumbersRegistered(contactPhones, phoneCallback);
        } else {
            logger.debug("Strange result:" + result);
            if (mode!=-1) {
                setUpInviteViews();
            }
        }
    }

    /**
     * Needs an open data source. When the thumbnail is empty, the name's first character makes a
     * text avatar: "Ana" gives an avatar for "A". A non-empty name is therefore required there,
     * because substring(0, 1) throws on an empty string.
     */
    void addContact(UserContact userContact, AlbumDataSource albumDataSource) {
        String thumbnail=userContact.getThumbnailUrl();
        if (StringUtils.isNullOrEmpty(thumbnail))
            thumbnail= FileUtils.createTextAvatarPath(userContact.getName().substring(0, 1), context);
        long id=albumDataSource.insertUser(userContact.getName(), userContact.getEmail(), thumbnail, userContact.getPhone(), 1, 0);

        albumDataSource.registerContactAsUser(userContact.getEmail());

        // With a view, the list is rebuilt by setUpInviteViews instead. Without one, the new
        // contact goes straight into the activity's list.
        if (mode==-1) {
            RecyclerView contactList = (RecyclerView) activity.findViewById(R.id.contactList);
            // An id of -1 from insertUser skips the UI update, as does a list with no adapter yet.
            if (contactList != null && contactList.getAdapter()!=null && id!=-1) {
                RecyclerView.Adapter adapter = contactList.getAdapter();
                // Only these two adapter types get the item; any other adapter is left unchanged.
                if (adapter instanceof ContactAdapter) {
                    ((ContactAdapter) adapter).addContact(new ContactItem(userContact.getName(), userContact.getEmail(), 1, 0));
                } else if (adapter instanceof UserListAdapter) {
                    ((UserListAdapter) adapter).addItem(new ContactItem(userContact.getName(), userContact.getEmail(), 1, 0));
                }
            }
        }
    }

    /**
     * Needs a non-null view, so it is called only when mode is not -1. It may run twice, and each
     * run sets fresh layout managers, adapters and a close listener.
     */
    void setUpInviteViews() {
        if (loadingPanel != null)
            loadingPanel.setVisibility(View.GONE);

        contactList = (RecyclerView) view.findViewById(R.id.contactList);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        contactList.setLayoutManager(mLayoutManager);

        final TextView registeredText = (TextView) view.findViewById(R.id.registeredText);
        RecyclerView registeredList = (RecyclerView) view.findViewById(R.id.registeredList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        registeredList.setLayoutManager(layoutManager);

        final RelativeLayout registeredLayout = (RelativeLayout) view.findViewById(R.id.registeredLayout);

        final ImageView closeButton = (ImageView) view.findViewById(R.id.register_close);
        closeButton.setOnClickListener(new CloseClickListener(this, registeredLayout));

        loadContactsAdapter("*");

        AlbumDataSource albumDataSource = AlbumDataSource.getInstance(context);
        try {
            albumDataSource.open();
            // registeredCount counts the names shown in the banner; registeredFullList joins them
            // with ", ".
            int registeredCount=0;
            String registeredFullList="";
            List<Contact> registeredUsers = albumDataSource.getUsers();


            // With no registered users the horizontal strip is hidden, the text invites friends,
            // and the close button's visibility is left as is.
            if (registeredUsers.size() == 0) {
                registeredList.setVisibility(View.GONE);
                registeredText.setText("HindSites works best when your friends have it too. Invite your friends to HindSites!");
            } else {
                List<Invitee> invitees = new ArrayList<>();
                // Only users whose description is not a letter thumbnail become invitees. The
                // count check runs before each add, so at most four names are taken. Example: six
                // such users stop the loop at the fifth.
                for (Contact user : registeredUsers) {

                    if (registeredCount > 3) break;
                    if (!FileUtils.isLetterThumbnail(user.getDescription())) {
                        Invitee invitee = new Invitee();
                        invitee.setEmail(user.getSubtitle());
                        invitee.setThumbnailUrl(user.getDescription());
                        invitees.add(invitee);
                        if (registeredCount > 0)
                            registeredFullList += ", ";
                        registeredFullList += user.getName();
                        registeredCount++;

                    }
                }

                // When no user passes the thumbnail check, the first four users are named anyway
                // and the strip is hidden; invitees stays empty.
                if (registeredCount == 0) {
                    for (Contact user : registeredUsers) {
                        if (registeredCount > 3) break;
                        if (registeredCount > 0)
                            registeredFullList += ", ";
                        registeredFullList += user.getName();
                        registeredCount++;
                    }
                    registeredList.setVisibility(View.GONE);
                }


                // The adapter is set even when the strip is hidden.
                registeredList.setAdapter(new DiscoverAdapter(context, invitees, activity));

                String toSet="";
                // The remainder subtracts the names shown. Example: 3 names of 5 users gives "and
                // 2". The default case covers four names and subtracts 4, so four names of 6 users
                // gives "and 2".
                switch (registeredCount) {
                    case 1:
                        if (registeredUsers.size() > 1) {
                            toSet = registeredFullList + " and " + (registeredUsers.size() - 1) + " of your friends are already on HindSites. Invite more!";
                        } else {
                            toSet = registeredFullList + " is already on HindSites. Invite more!";
                        }
                        break;
                    case 2:
                        if (registeredUsers.size() > 2) {
                            toSet = registeredFullList + " and " + (registeredUsers.size() - 2) + " of your friends are already on HindSites. Invite more!";
                        } else {
                            toSet = registeredFullList + " are already on HindSites. Invite more!";
                        }
                        break;
                    case 3:
                        if (registeredUsers.size() > 3) {
                            toSet = registeredFullList + " and " + (registeredUsers.size() - 3) + " of your friends are already on HindSites. Invite more!";
                        } else {
                            toSet = registeredFullList + " are already on HindSites. Invite more!";
                        }
                        break;
                    case 0:
                        toSet = "";


                        break;
                    default:
                        if (registeredUsers.size() > 4) {
                            toSet = registeredFullList + " and " + (registeredUsers.size() - 4) + " of your friends are already on HindSites. Invite more!";
                        } else {
                            toSet = registeredFullList + " are already on HindSites. Invite more!";
                        }
                        break;
                }

                if (!StringUtils.isNullOrEmpty(toSet)) {

                    SpannableString str = new SpannableString(toSet);
                    // toSet always starts with registeredFullList, so only the names are bold.
                    // Example: "Ana, Ben" bolds the first 8 characters.
                    str.setSpan(new StyleSpan(Typeface.BOLD), 0, registeredFullList.length(), 0);
                    registeredText.setText(str);
                }

                // Shown only when at least one registered user exists.
                closeButton.setVisibility(View.VISIBLE);
            }

        } catch (SQLException s) {
            s.printStackTrace();
        } finally {
            albumDataSource.close();
        }



    }

    /**
     * Needs contactList to be set first. On a second run swapAdapter replaces the existing
     * adapter; true recycles the views already shown.
     */
    private void loadContactsAdapter(String filter) {
        AlbumDataSource ds = AlbumDataSource.getInstance(context);
        try {
            ds.open();
            List<ContactEntry> contacts = ds.searchContacts(filter);
            ContactInviteAdapter adapter=new ContactInviteAdapter(contacts, context, activity);

            if (contactList.getAdapter() != null) {
                contactList.swapAdapter(adapter, true);
            } else {
                contactList.setAdapter(adapter);
            }
        } catch (SQLException s) {
            s.printStackTrace();
        } finally {
            ds.close();
        }
    }
}
