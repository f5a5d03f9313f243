/*
 * Opens InviteToHindSitesActivity from the adapter's activity when the invite card text is tapped,
 * tagging the intent with the callingNewUser constant under the key callingActivity.
 */
package com.selletix.ui.adapters;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.selletix.ui.activity.InviteToHindSitesActivity;

class InviteClickListener implements View.OnClickListener {
    final UserListAdapter adapter;

    InviteClickListener(UserListAdapter adapter) {
        this.adapter = adapter;
    }

    public void onClick(View v) {
        Intent inviteIntent = new Intent(adapter.context, InviteToHindSitesActivity.class);
        Bundle inviteParms = new Bundle();
        inviteParms.putInt("callingActivity", InviteToHindSitesActivity.callingNewUser);
        inviteIntent.putExtras(inviteParms);
        adapter.activity.startActivity(inviteIntent);
    }
}
