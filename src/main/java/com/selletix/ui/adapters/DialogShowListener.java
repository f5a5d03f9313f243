/*
 * Runs once the phone-check dialog is shown and puts PhoneSubmitListener on its OK button, handing
 * it this object, whose fields carry everything the invite needs. The button can only be fetched
 * after the dialog is shown. A listener set on it directly replaces the default one, which would
 * close the dialog on any tap.
 */
package com.selletix.ui.adapters;

import android.content.DialogInterface;
import android.widget.Button;
import android.widget.EditText;

import com.selletix.db.ContactEntry;
import com.selletix.db.SyncStatus;

class DialogShowListener implements DialogInterface.OnShowListener {
    final ContactInviteAdapter adapter;
    final android.support.v7.app.AlertDialog dialog;
    final EditText phoneEdit;
    final EditText codeEdit;
    final SyncStatus phoneNumber;
    final Button button;
    /**
     * Carries the action code from checkPhoneAndInvite; label carries the album id.
     */
    final int position;
    final ContactEntry contact;
    final String label;

    DialogShowListener(ContactInviteAdapter adapter, android.support.v7.app.AlertDialog dialog, EditText phoneEdit, EditText codeEdit, SyncStatus phoneNumber, Button button, int position, ContactEntry contact, String label) {
        this.adapter = adapter;
        this.dialog = dialog;
        this.phoneEdit = phoneEdit;
        this.codeEdit = codeEdit;
        this.phoneNumber = phoneNumber;
        this.button = button;
        this.position = position;
        this.contact = contact;
        this.label = label;
    }

    public void onShow(final DialogInterface dialogInterface) {

        Button b = dialog.getButton(android.support.v7.app.AlertDialog.BUTTON_POSITIVE);
        b.setOnClickListener(new PhoneSubmitListener(this, dialogInterface));
    }
};
