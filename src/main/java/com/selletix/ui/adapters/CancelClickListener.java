/*
 * Negative-button handler for the phone-check dialog: it puts the row's invite button back into
 * its INVITE look through the adapter.
 */
package com.selletix.ui.adapters;

import android.content.DialogInterface;
import android.widget.Button;

class CancelClickListener implements DialogInterface.OnClickListener {
    final ContactInviteAdapter adapter;
    final Button button;

    CancelClickListener(ContactInviteAdapter adapter, Button button) {
        this.adapter = adapter;
        this.button = button;
    }

    public void onClick(DialogInterface dialog, int which) {
        adapter.setInviteState(button);
    }
};
