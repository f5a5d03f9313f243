/*
 * Handles a tap on a contact row's invite button. It loads the contact's entries into the adapter,
 * then branches on their count. With two or more it shows a dialog whose rows can be picked, with
 * exactly one it goes straight to checkPhoneAndInvite, and with none nothing happens.
 */
package com.selletix.ui.adapters;

import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.selletix.db.ContactEntry;
import com.selletix.hindsites.R;

class ContactRowClickListener implements View.OnClickListener{

    final ContactListAdapter adapter;
    final AlertDialog.Builder dialog;
    final ContactEntry contact;
    final ContactViewHolder5 holder;

    ContactRowClickListener(ContactListAdapter adapter, ContactEntry contact, AlertDialog.Builder dialog, ContactViewHolder5 holder) {
        this.adapter = adapter;
        this.contact = contact;
        this.dialog = dialog;
        this.holder = holder;
    }

    @Override
    public void onClick(View view){
        // This must come first, since the count checked next and the list used below both come
        // from this load.
        ContactListAdapter.loadPhoneNumbersFor(adapter, contact.getContactId());
        // With several numbers or addresses the user picks one first
        if(adapter.memberNames.length>1) {
            LayoutInflater inflater = adapter.activity.getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.dialog_contact_row, null);
            dialog.setTitle("Select Contact for " + contact.getName());
            dialog.setView(dialogView);
            RecyclerView contactRecyclerView = (RecyclerView)dialogView.findViewById(R.id.contactRecyclerView);
            contactRecyclerView.setLayoutManager(new LinearLayoutManager(adapter.activity));
            // The dialog is created before the list adapter because that adapter takes the dialog
            // and dismisses it when an entry is tapped.
            AlertDialog alert = dialog.create();
            InviteContactAdapter recyclerViewAdapter = new InviteContactAdapter(adapter.members,
                    adapter.context, holder.inviteButton, contact, adapter.inviteType, true, adapter.activity, alert, adapter.inviteMessage);
            contactRecyclerView.setAdapter(recyclerViewAdapter);
            // This comes after create, so the dialog shown here keeps the "Select Contact for"
            // title; it only changes the shared builder for its next create.
            dialog.setTitle(contact.getName());
            alert.show();
        }else if(!adapter.members.isEmpty()){
            // With exactly one entry it is invited directly. With none, nothing is invited.
            adapter.checkPhoneAndInvite(holder.inviteButton, contact, adapter.members.get(0), adapter.inviteType, adapter.inviteMessage);
        }
    }
}
