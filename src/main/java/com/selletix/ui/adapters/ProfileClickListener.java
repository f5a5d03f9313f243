/*
 * Opens the profile of the row's contact, by its id and from the adapter's activity, when
 * UserListAdapter's row avatar is tapped.
 */
package com.selletix.ui.adapters;

import android.view.View;

import com.selletix.ui.custom_components.ContactItem;
import com.selletix.utils.FileUtils;

class ProfileClickListener implements View.OnClickListener {
    final UserListAdapter adapter;
    final ContactItem contact;

    ProfileClickListener(UserListAdapter adapter, ContactItem contact) {
        this.adapter = adapter;
        this.contact = contact;
    }

    public void onClick(View v) {
        FileUtils.openUserProfile(adapter.activity, contact.id);
    }
}
