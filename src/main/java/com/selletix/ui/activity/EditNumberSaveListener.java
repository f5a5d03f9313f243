package com.selletix.ui.activity;

import android.content.DialogInterface;
import android.widget.EditText;

import com.selletix.tasks.PhoneVerificationTask;
import com.selletix.utils.StringUtils;

/**
 * Joins the country code and the number, e.g. "+44" and "7700 900123" give "+447700900123", and
 * asks the server to text a verification code to it.
 */
class EditNumberSaveListener implements DialogInterface.OnClickListener {
    final ProfileActivity activity;
    final EditText codeField;
    final EditText phoneField;

    EditNumberSaveListener(ProfileActivity activity, EditText codeField, EditText phoneField) {
        this.activity = activity;
        this.codeField = codeField;
        this.phoneField = phoneField;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String phoneNumber = StringUtils.normalizePhoneNumber(codeField.getText().toString() + phoneField.getText().toString());
        new PhoneVerificationTask(activity.getApplicationContext(), activity, phoneNumber, null).execute();
    }
}
