/*
 * Handles the invite button of a contact row. Only contacts of type 0 react. Their numbers are
 * loaded; with more than one, a dialog lists them through InviteContactAdapter with ACTION_INVITE
 * and an empty album id, while a single number goes straight to checkPhoneAndInvite. A contact
 * with no numbers gets no response.
 */
package com.selletix.ui.adapters;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.selletix.db.ContactEntry;
import com.selletix.hindsites.R;

class InviteClickListener2 implements View.OnClickListener {
    final ContactInviteAdapter adapter;
    final ContactEntry contact;

    final android.support.v7.app.AlertDialog.Builder dialog;
    final ContactViewHolder5 holder;


    InviteClickListener2(ContactInviteAdapter adapter, ContactEntry contact, android.support.v7.app.AlertDialog.Builder dialog, ContactViewHolder5 holder) {
        this.adapter = adapter;
        this.contact = contact;
        this.dialog = dialog;
        this.holder = holder;
    }

    public void onClick(View buttonView) {
        // Type 1 rows are shown as already invited, so their taps, and those of any type other
        // than 0, do nothing here.
        if (contact.getType() == 0) {
            final View dialogView = adapter.activity.getLayoutInflater().inflate(R.layout.dialog_contact_row, null);
            adapter.loadPhoneNumbers(contact.getContactId());

            // loadPhoneNumbers gives phoneLabels the same length as phoneNumbers, including on
            // failure, so this counts numbers.
            if (adapter.phoneLabels.length > 1) {
                // Select from Dialog
                dialog.setTitle("Select Contact for " + contact.getName());
                dialog.setView(dialogView);
                RecyclerView recyclerView = (RecyclerView) dialogView.findViewById(R.id.contactRecyclerView);
                recyclerView.setLayoutManager(new LinearLayoutManager(adapter.activity));
                // Created before the adapter below, which receives this dialog instance.
                android.support.v7.app.AlertDialog alertDialog = dialog.create();
                InviteContactAdapter contactAdapter = new InviteContactAdapter(adapter.phoneNumbers, adapter.context, holder.inviteButton, contact, ContactInviteAdapter.ACTION_INVITE, true, adapter.activity, alertDialog, "");
                recyclerView.setAdapter(contactAdapter);
                dialog.setTitle(contact.getName());
                alertDialog.show();
            } else if (!adapter.phoneNumbers.isEmpty()) {
                adapter.checkPhoneAndInvite(holder.inviteButton, contact, adapter.phoneNumbers.get(0), ContactInviteAdapter.ACTION_INVITE, "");
            }
        }
    }
}
