/*
 * Handles a tap on a contact row. It reloads the contact's numbers into the adapter's shared
 * fields and shows them as a list in a dialog titled with the contact's name; it starts no invite
 * itself.
 */
package com.selletix.ui.adapters;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.selletix.db.ContactEntry;
import com.selletix.hindsites.R;

class ContactRowClickListener2 implements View.OnClickListener {
    final ContactInviteAdapter adapter;
    final ContactEntry contact;
    final android.support.v7.app.AlertDialog.Builder dialog;

    ContactRowClickListener2(ContactInviteAdapter adapter, ContactEntry contact, android.support.v7.app.AlertDialog.Builder dialog) {
        this.adapter = adapter;
        this.contact = contact;
        this.dialog = dialog;
    }

    public void onClick(View clickView) {
        final View dialogView = adapter.activity.getLayoutInflater().inflate(R.layout.dialog_contact_row, null);
        RecyclerView recyclerView = (RecyclerView) dialogView.findViewById(R.id.contactRecyclerView);
        // Must run before the next line, which reads the phoneNumbers field that this call
        // overwrites.
        adapter.loadPhoneNumbers(contact.getContactId());

        InviteContactAdapter contactAdapter = new InviteContactAdapter(adapter.phoneNumbers, adapter.context, false);
        recyclerView.setLayoutManager(new LinearLayoutManager(adapter.activity));
        recyclerView.setAdapter(contactAdapter);
        // The builder is shared with the row's invite listener, so the title and view are set
        // again on every tap.
        dialog.setTitle(contact.getName());
        dialog.setView(dialogView);
        dialog.create();
        dialog.show();
    }
};
