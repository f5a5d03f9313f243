/*
 * Opens the profile of the row's contact when its name is tapped, the same action
 * ProfileClickListener runs for the avatar.
 */
package com.selletix.ui.adapters;

import android.view.View;

import com.selletix.ui.custom_components.ContactItem;
import com.selletix.utils.FileUtils;

class UserNameClickListener implements View.OnClickListener {
    final UserListAdapter adapter;
    final ContactItem contact;

    UserNameClickListener(UserListAdapter adapter, ContactItem name) {
        this.adapter = adapter;
        this.contact = name;
    }

    public void onClick(View v) {
        FileUtils.openUserProfile(adapter.activity, contact.id);
    }
}
