/*
 * Handles a row click in a selectable InviteContactAdapter. It passes the entry at the bound
 * position, with the adapter's button, contact and invite type, to checkAndInvite, then dismisses
 * the selection dialog.
 */
package com.selletix.ui.adapters;

import android.view.View;

class InviteContactClickListener implements View.OnClickListener{

    final InviteContactAdapter adapter;
    final int position;

    InviteContactClickListener(InviteContactAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view){
        adapter.checkAndInvite(adapter.inviteButton, adapter.contact,
                adapter.items.get(position), adapter.inviteType);
        adapter.dialog.dismiss();
    }
}
