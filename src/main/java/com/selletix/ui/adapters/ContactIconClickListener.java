/*
 * Copies a contact's id to the clipboard when the whole ContactsAdapter row is tapped, using the
 * same FileUtils call and adapter activity as the avatar tap.
 */
package com.selletix.ui.adapters;

import android.view.View;

import com.selletix.ui.custom_components.ContactItem;
import com.selletix.utils.FileUtils;

class ContactIconClickListener implements View.OnClickListener {
    final ContactsAdapter adapter;
    final ContactItem contact;

    ContactIconClickListener(ContactsAdapter adapter, ContactItem contact) {
        this.adapter = adapter;
        this.contact = contact;
    }

    @Override
    public void onClick(View v) {
        FileUtils.copyToClipboard(adapter.activity, contact.id);
    }
}
