/*
 * Opens the profile of the user behind a notification thumbnail by passing the adapter's activity
 * and the user's getSubtitle value to FileUtils.openUserProfile.
 */
package com.selletix.ui.adapters;

import android.view.View;

import com.selletix.db.Contact;
import com.selletix.utils.FileUtils;

class UserClickListener implements View.OnClickListener{

    final NotificationAdapter adapter;
    final Contact user;

    UserClickListener(NotificationAdapter adapter, Contact user) {
        this.adapter = adapter;
        this.user = user;
    }

    @Override
    public void onClick(View view){
        FileUtils.openUserProfile(adapter.activity, user.getSubtitle());
    }
}
