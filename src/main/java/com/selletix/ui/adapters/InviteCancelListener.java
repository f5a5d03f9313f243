/*
 * Handles the cancel button of the phone-number check dialog, putting the row's invite button back
 * to its INVITE text, accent colour and border through InviteContactAdapter.resetInviteState.
 */
package com.selletix.ui.adapters;

import android.content.DialogInterface;
import android.widget.Button;

class InviteCancelListener implements DialogInterface.OnClickListener{

    final InviteContactAdapter adapter;
    final Button button;

    InviteCancelListener(InviteContactAdapter adapter, Button button) {
        this.adapter = adapter;
        this.button = button;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i){
        InviteContactAdapter.resetInviteState(adapter, button);
    }
}
