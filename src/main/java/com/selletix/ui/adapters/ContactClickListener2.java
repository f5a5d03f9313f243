/*
 * Copies a contact's id to the clipboard when the avatar image in a ContactsAdapter row is tapped;
 * the contact is captured when the row is bound, not looked up at click time.
 */
package com.selletix.ui.adapters;

import android.view.View;

import com.selletix.ui.custom_components.ContactItem;
import com.selletix.utils.FileUtils;

class ContactClickListener2 implements View.OnClickListener {
    final ContactsAdapter adapter;
    final ContactItem contact;

    ContactClickListener2(ContactsAdapter adapter, ContactItem contact) {
        this.adapter = adapter;
        this.contact = contact;
    }

    @Override
    public void onClick(View v) {
        FileUtils.copyToClipboard(adapter.activity, contact.id);
    }
}
