/*
 * Reads the typed code only when the dialog button is clicked and passes it, with the phone number
 * and the ProfileActivity, to a new PhoneVerificationTask.
 */
package com.selletix.ui.activity;

import android.content.DialogInterface;
import android.widget.EditText;

import com.selletix.tasks.PhoneVerificationTask;

/**
 * Submits the verification code typed for phoneNumber.
 */
class VerificationCodeSaveListener implements DialogInterface.OnClickListener {
    final ProfileActivity activity;
    final String phoneNumber;
    final EditText codeField;

    VerificationCodeSaveListener(ProfileActivity activity, String phoneNumber, EditText codeField) {
        this.activity = activity;
        this.phoneNumber = phoneNumber;
        this.codeField = codeField;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The pressed button is not checked, and an empty field is sent as an empty code.
        new PhoneVerificationTask(activity.getApplicationContext(), activity, phoneNumber,
                codeField.getText().toString()).execute();
    }
}
