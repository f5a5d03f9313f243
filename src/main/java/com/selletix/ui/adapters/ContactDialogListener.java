/*
 * Shows a dialog listing a contact's stored numbers and addresses, none of which can be picked,
 * when the contact row itself is tapped. It has the adapter reload its members for this contact,
 * then wraps them in an InviteContactAdapter built with selectable false, so its rows get no click
 * listener.
 */
package com.selletix.ui.adapters;

import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.selletix.db.ContactEntry;
import com.selletix.hindsites.R;

class ContactDialogListener implements View.OnClickListener{

    final ContactListAdapter adapter;
    final ContactEntry contact;
    final AlertDialog.Builder dialog;

    ContactDialogListener(ContactListAdapter adapter, ContactEntry contact, AlertDialog.Builder dialog) {
        this.adapter = adapter;
        this.contact = contact;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view){
        LayoutInflater inflater = adapter.activity.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_contact_row, null);
        RecyclerView contactRecyclerView = (RecyclerView)dialogView.findViewById(R.id.contactRecyclerView);
        // This load has to come before the list adapter is built, because members is replaced on
        // every load and until then still holds the previously loaded contact.
        ContactListAdapter.loadPhoneNumbersFor(adapter, contact.getContactId());
        InviteContactAdapter recyclerViewAdapter = new InviteContactAdapter(adapter.members, adapter.context, false);
        contactRecyclerView.setLayoutManager(new LinearLayoutManager(adapter.activity));
        contactRecyclerView.setAdapter(recyclerViewAdapter);
        // The builder is shared with this row's ContactRowClickListener, so the title and view are
        // set again on each click before create.
        dialog.setTitle((contact.getName()));
        dialog.setView(dialogView);
        AlertDialog alert = dialog.create();
        alert.show();
    }
}
