/*
 * Checks the number typed in the phone-check dialog when OK is tapped. If it passes, the code is
 * joined to it, the dialog closes and the invite starts. Otherwise the dialog stays open, the
 * button is reset and a toast names the problem.
 */
package com.selletix.ui.adapters;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import com.selletix.utils.StringUtils;

class PhoneSubmitListener implements View.OnClickListener {
    final DialogShowListener showListener;
    final DialogInterface dialog;

    PhoneSubmitListener(DialogShowListener showListener, DialogInterface dialog) {
        this.showListener = showListener;
        this.dialog = dialog;
    }

    public void onClick(View view) {
        String phoneNo  = StringUtils.normalizePhoneNumber(showListener.phoneEdit.getText().toString().replaceAll(" ", ""));
        // Valid means a code that starts with + and has at least one more character, plus a number
        // of at least 10 characters; for example, code +91 and number 1234567890 give
        // +911234567890.
        if ( showListener.codeEdit.getText().toString().startsWith("+")
                && showListener.codeEdit.getText().toString().length() >1
                && phoneNo.length() >= 10 ) {
            // The SyncStatus is changed in place, so whoever holds that object sees the edited
            // number.
            showListener.phoneNumber.setMessage(showListener.codeEdit.getText().toString() + phoneNo);
            showListener.adapter.logger.log(" contact " + showListener.phoneNumber.getMessage());
            dialog.dismiss();
            showListener.adapter.startInvite(showListener.button, showListener.position, showListener.phoneNumber, showListener.contact, showListener.label);

        } else {
            showListener.adapter.setInviteState(showListener.button);
            showListener.adapter.logger.log(" phone no lenght " + phoneNo.length() + phoneNo);
            if ( phoneNo.length() < 10) {
                Toast.makeText(showListener.adapter.context, "Please enter a 10 digit phone number", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(showListener.adapter.context, "Please enter a valid country code", Toast.LENGTH_SHORT).show();
            }
        }
    }
};
