/*
 * Handles a tap on a row's follow button. Without a network it only shows a toast. For a contact
 * with follow state 1 it asks for confirmation and passes itself to UnfollowConfirmListener and
 * UnfollowCancelListener, which read its adapter, contact and holder. Otherwise it restyles the
 * button as following and starts a FollowTask.
 */
package com.selletix.ui.adapters;

import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import com.selletix.hindsites.R;
import com.selletix.tasks.FollowTask;
import com.selletix.ui.custom_components.ContactItem;
import com.selletix.utils.NetworkUtils;

class FollowButtonListener implements View.OnClickListener {
    final UserListAdapter adapter;
    final ContactItem contact;
    final UserViewHolder holder;

    FollowButtonListener(UserListAdapter adapter, ContactItem item, UserViewHolder holder) {
        this.adapter = adapter;
        this.contact = item;
        this.holder = holder;
    }

    public void onClick(View v) {
        if (NetworkUtils.isNetworkAvailable(adapter.context)) {
            if (contact.followState == 1) {

                AlertDialog.Builder dialog = new AlertDialog.Builder(adapter.activity, R.style.StyleDialog);
                dialog.setTitle("Unfollow");
                dialog.setMessage("Are you sure you want to stop following " + contact.name + "?");
                dialog.setPositiveButton("YES", new UnfollowConfirmListener(this));
                dialog.setNegativeButton("NO", new UnfollowCancelListener(this));
                dialog.show();
            } else {
                // The button is restyled before the task is started, so the label changes at once
                // instead of waiting for FollowTask, which is also handed the button.
                adapter.showFollowing(holder.followButton);

                FollowTask task = new FollowTask(
                        adapter.context, contact.id, contact.name, holder.followButton, adapter.activity);
                task.execute();
            }
        } else {
            Toast.makeText(adapter.context, R.string.toast_no_internet, Toast.LENGTH_SHORT).show();
        }
    }
}
