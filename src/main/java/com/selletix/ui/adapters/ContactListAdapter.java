/*
 * Binds contact rows for the invite screen and gives each row two click handlers that share one
 * dialog builder. A row shows as invited when its contact id is in contactIds. loadPhoneNumbers
 * fills members and memberNames with one contact's entries. These package fields are shared state
 * that the listeners read right after calling it, and each load overwrites the last. After a
 * failed query both are left empty rather than holding the previous contact's entries.
 */
package com.selletix.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.AlertDialog;

import com.selletix.db.AlbumDataSource;
import com.selletix.db.ContactEntry;
import com.selletix.db.SyncStatus;
import com.selletix.hindsites.R;
import com.selletix.utils.HindSitesLogger;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ContactListAdapter extends ContactInviteAdapter {

    private HindSitesLogger logger = new HindSitesLogger(this.getClass().toString());
    /**
     * Holds the entries of the contact loaded last; ContactDialogListener and
     * ContactRowClickListener both read it.
     */
    List<SyncStatus> members;
    CharSequence[] memberNames;
    String inviteMessage;
    int inviteType;
    /**
     * Kept by reference, so changes made to this list elsewhere show up on the next bind.
     */
    private List<Long> contactIds;

    // Lets the click listeners of this package run the private loader
    static void loadPhoneNumbersFor(ContactListAdapter adapter, long id) {
        adapter.loadPhoneNumbers(id);
    }

    @Override
    public void bindContactViewHolder(ContactViewHolder5 holder, int position) {
        ContactEntry item = contacts.get(position);
        holder.nameText.setText(item.getName());
        if(contactIds.contains(item.getContactId())){
            setInvitedState(holder.inviteButton);
        }else{
            setInviteState(holder.inviteButton);
        }
        // A new builder is made for each bind and passed to both listeners of the row.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.StyleDialog);
        holder.itemLayout.setOnClickListener(new ContactDialogListener(this, item, builder));

        holder.inviteButton.setOnClickListener(new ContactRowClickListener(this, item, builder, holder));
    }

    void loadPhoneNumbers(long id){
        AlbumDataSource db = AlbumDataSource.getInstance(context);
        try
        {
            db.open();

            members = db.getContactItemsByContact(id);
            // Sized from members, so after a successful load memberNames.length equals
            // members.size().
            memberNames = new CharSequence[members.size()];
            int i = 0;
            for (SyncStatus member : members) {
                memberNames[i] = member.getMessage();
                i++;
            }

        }catch(SQLException e)
        {
            e.printStackTrace();
            members = new ArrayList<>();
            memberNames = new CharSequence[0];
        }
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }

    public ContactListAdapter(List<ContactEntry> items, Context context, Activity activity, String inviteMessage, int inviteType, List<Long> contactIds) {
        super(items, context, activity);
        this.inviteMessage = inviteMessage;
        this.inviteType = inviteType;
        this.contactIds = contactIds;
    }
}
