/*
 * Checks the country code and phone number typed into the invite dialog, and on success stores
 * them on the contact and starts the invite. It reads every input and target through the
 * ContactDialogShowListener that created it. When validation fails the dialog stays open, the
 * invite button is reset, and a toast explains the problem.
 */
package com.selletix.ui.adapters;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import com.selletix.utils.StringUtils;

class ContactSaveClickListener implements View.OnClickListener {

    final ContactDialogShowListener parent;
    final DialogInterface dialog;

    ContactSaveClickListener(ContactDialogShowListener parent, DialogInterface dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view)
    {
        // Spaces are removed before normalizing, so "555 123 4567" is passed on as "5551234567".
        String phNum = StringUtils.normalizePhoneNumber(parent.nameInput.getText().toString().replaceAll(" ", ""));
        // The code must start with "+" and have at least one more character, so "+" alone fails;
        // the number needs at least 10 characters after normalizing.
        if (parent.codeInput.getText().toString().startsWith("+") && parent.codeInput.getText().toString().length() > 1 && phNum.length() >= 10) {
            parent.contact.setMessage(parent.codeInput.getText().toString() + phNum);
            parent.parentPicker.logger.log(" contact " + parent.contact.getMessage());
            // The dialog is closed before the invite starts, so a failure inside invite cannot
            // leave it open.
            this.dialog.dismiss();
            parent.parentPicker.invite(parent.saveButton, parent.index, parent.contact, parent.callback, parent.parentPicker.message);
        } else {
            // The save button is restored even on failure, so the user can try again.
            InviteContactAdapter.resetInviteState(parent.parentPicker, parent.saveButton);
            parent.parentPicker.logger.log(" phone no lenght " + phNum.length() + phNum);
            // When both checks fail, the short-number message wins over the country code message.
            if (phNum.length() < 10) {
                Toast.makeText(parent.parentPicker.context, "Please enter a 10 digit phone number", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(parent.parentPicker.context, "Please enter a valid country code", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
