/*
 * Waits for an InviteContactAdapter phone dialog to be shown, then puts a ContactSaveClickListener
 * on its positive button. It keeps the dialog, both inputs, the contact, the row's button, its
 * index and the callback, so the save listener can read them through this object. The listener is
 * set in onShow because the dialog's buttons are only available after it is shown.
 */
package com.selletix.ui.adapters;

import android.content.DialogInterface;
import android.widget.Button;
import android.widget.EditText;

import com.selletix.db.ContactEntry;
import com.selletix.db.SyncStatus;

class ContactDialogShowListener implements DialogInterface.OnShowListener {

    /**
     * Named here with the support AlertDialog type so the positive button can be fetched with
     * getButton.
     */
    final android.support.v7.app.AlertDialog dialog;
    final EditText nameInput;
    final EditText codeInput;
    final SyncStatus contact;
    final Button saveButton;
    final InviteContactAdapter parentPicker;
    final int index;
    final ContactEntry callback;

    ContactDialogShowListener(InviteContactAdapter parentPicker, android.support.v7.app.AlertDialog dialog, EditText nameInput, EditText codeInput, SyncStatus contact, Button saveButton, int index, ContactEntry callback) {
        this.parentPicker = parentPicker;
        this.dialog = dialog;
        this.nameInput = nameInput;
        this.codeInput = codeInput;
        this.contact = contact;
        this.saveButton = saveButton;
        this.index = index;
        this.callback = callback;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        // Setting a click listener on the Button itself bypasses the dialog's default close on a
        // positive click, so the dialog stays open when the input fails validation.
        Button b = dialog.getButton(android.support.v7.app.AlertDialog.BUTTON_POSITIVE);
        b.setOnClickListener(new ContactSaveClickListener(this, dialogInterface));
    }
}
